/*
 * Abstract activity whose callbacks a SocialLoginManager calls: loading on and off, cancel, error,
 * and success with a flag.
 */
package com.landavik.login.social

import com.landavik.arch.BaseActivity

/**
 * An activity that runs social sign-in flows and is told how they went. Managers must be created
 * before the activity is started (GoogleLoginManager registers for an activity result).
 */
abstract class SocialLoginActivity : BaseActivity() {

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun cancelLogin()

    /**
     * The throwable is whatever the flow failed with.
     */
    abstract fun onLoginError(throwable: Throwable)

    abstract fun onLoginSuccess(success: Boolean)
}
