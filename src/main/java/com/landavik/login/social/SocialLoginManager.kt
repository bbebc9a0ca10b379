/*
 * Sign-in flow contract: start it, invalidate it, and release it when the activity is destroyed.
 */
package com.landavik.login.social

/**
 * A social platform's sign-in flow, run for a [SocialLoginActivity].
 */
interface SocialLoginManager {
    fun startSocialConnect()

    fun invalidate()

    fun onActivityDestroyed()
}
