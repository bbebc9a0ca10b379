package com.landavik.login.social

import android.content.Intent
import com.landavik.login.LoginUseCase
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.annotation.Nonnull

/**
 * Manager for the implementation of Facebook login flow.
 *
 * @param activity instance initiating the login flow and notified of states changing. Must not be null
 * @param loginUseCase a use case to login using access codes provided by social platform requests. Must not be null
 */
class FacebookLoginManager(
    activity: SocialLoginActivity,
    private val loginUseCase: LoginUseCase
) : SocialLoginManager {

    var activity: SocialLoginActivity? = activity

    companion object {
        /**
         * Email permissions to be requested when starting the login flow.
         */
        private const val FACEBOOK_READ_PERMISSION_EMAIL = "email"

        private const val FACEBOOK_READ_PERMISSION_PROFILE = "public_profile"
    }

    private var callbackManager: CallbackManager? = null

    @Nonnull
    private var disposableLogin: Disposable = Disposables.disposed()

    /**
     * Starts the social login flow dependent on concrete implementation by different platform SDKs.
     */
    override fun startSocialConnect() {
        activity?.let { safeActivity ->
            LoginManager.getInstance().run {
                // A new CallbackManager is created on every start, and onActivityResult forwards
                // only to the latest one.
                callbackManager = CallbackManager.Factory.create()
                loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK
                registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        // The token is passed on as-is. Loading stays visible until the server
                        // login finishes.
                        loginUserOnServer(safeActivity, loginResult.accessToken.token)
                    }

                    override fun onCancel() {
                        safeActivity.hideLoading()
                        safeActivity.cancelLogin()
                    }

                    override fun onError(error: FacebookException) {
                        safeActivity.hideLoading()
                        safeActivity.onLoginError(error)
                    }
                })

                // Any current Facebook session is cleared first, so every start goes through the
                // login prompt again instead of reusing an earlier token.
                logOut()

                // Loading is shown before launching. Cancel, error and the doFinally of the server
                // login each hide it again.
                safeActivity.showLoading()

                logInWithReadPermissions(safeActivity,
                        listOf(
                                FACEBOOK_READ_PERMISSION_EMAIL,
                                FACEBOOK_READ_PERMISSION_PROFILE
                        )
                )
            }
        }
    }

    /**
     * Provides minimal internal notification of [Activity.onActivityResult] for lib internals.
     *
     * @param requestCode the result request code
     * @param resultCode the result class/type code
     * @param nullableData the result data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, nullableData: Intent?) {
        // This stays null until startSocialConnect has run, so results arriving earlier are
        // ignored.
        callbackManager?.onActivityResult(requestCode, resultCode, nullableData)
    }

    /**
     * Invalidates and disposes the manager preventing receiving callback events, revoking independent flow login request
     * for example.
     */
    override fun invalidate() {
        disposableLogin.dispose()
    }

    /**
     * Whenever the activity attached to this manager is destroyed this hook will be called. The reference to the
     * instance is removed.
     */
    override fun onActivityDestroyed() {
        // After this, startSocialConnect does nothing. Callbacks registered earlier still hold the
        // activity they captured at start.
        this.activity = null
    }

    /**
     * Logs the user into server passing the access token received. Upon success the activity will be
     * notified.
     *
     * @param activity instance initiating the social login
     * @param accessToken the access token expected to be returned by Facebook login SDK and it's passed to the external
     * platform to be cross validated with their servers
     */
    private fun loginUserOnServer(activity: SocialLoginActivity, accessToken: String) {
        // Only the latest subscription is stored, so invalidate disposes that one. doFinally also
        // runs on dispose, so loading is hidden then too.
        disposableLogin = loginUseCase.loginFacebook(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { activity.hideLoading() }
                .subscribe(
                        activity::onLoginSuccess,
                        activity::onLoginError)
    }

}
