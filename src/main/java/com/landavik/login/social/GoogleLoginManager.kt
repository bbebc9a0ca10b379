package com.landavik.login.social

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.landavik.R
import com.landavik.login.LoginUseCase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Manager for the implementation of Google login flow.
 *
 * @param activity instance initiating the login flow and notified of states changing. Must not be null
 * @param loginUseCase a use case to login using access codes provided by social platform requests. Must not be null
 */
class GoogleLoginManager(
    activity: SocialLoginActivity,
    private val loginUseCase: LoginUseCase
) : SocialLoginManager {

    private var activity: SocialLoginActivity? = activity

    /**
     * The launcher is registered at construction because AndroidX only allows registration before
     * the activity reaches STARTED. The manager must therefore be created early.
     */
    private val launcher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onSignInResult(result)
            }

    /**
     * Starts out disposed so that invalidate does nothing before any login has begun.
     */
    private var disposableLogin: Disposable = Disposables.disposed()

    /**
     * Whenever the activity attached to this manager is destroyed this hook will be called. The reference to the
     * instance is removed.
     */
    override fun onActivityDestroyed() {
        this.activity = null
    }

    /**
     * Starts the social login flow dependent on concrete implementation by different platform SDKs.
     */
    override fun startSocialConnect() {
        activity?.let { safeActivity ->
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken(safeActivity.getString(R.string.google_login_server_client_id))
                    .build()

            safeActivity.showLoading()

            // Build a GoogleSignInClient with the options specified by gso
            val googleSignInClient = GoogleSignIn.getClient(safeActivity, gso)

            // Signing out first makes the account picker appear again. The launch happens whenever
            // signOut completes, whether it succeeded or not.
            googleSignInClient.signOut().addOnCompleteListener { launcher.launch(googleSignInClient.signInIntent) }
        }
    }

    private fun onSignInResult(result: ActivityResult) {

        // If the activity was destroyed in the meantime, the result is dropped and no callback
        // runs.
        activity?.let { safeActivity ->
            if (userCancelled(result.resultCode, result.data)) {
                Timber.d("Google login cancelled!")
                safeActivity.hideLoading()
                safeActivity.cancelLogin()
                return
            }

            try {
                val signedInAccountFromIntent: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                // getResult throws ApiException when sign-in failed. Missing fields become empty
                // strings, so the server receives "" rather than null.
                val serverAuthCode = signedInAccountFromIntent.getResult(ApiException::class.java).serverAuthCode ?: ""
                val googleUserId = signedInAccountFromIntent.getResult(ApiException::class.java).id ?: ""
                val tokenId = signedInAccountFromIntent.getResult(ApiException::class.java).idToken ?: ""
                loginUserOnServer(serverAuthCode, googleUserId, tokenId)
            } catch (e: ApiException) {
                safeActivity.hideLoading()
                // The ApiException is wrapped so that the activity sees its status code in the
                // message.
                safeActivity.onLoginError(IllegalStateException("Missing valid data for login from Google response. signInResult:failed code=" + e.statusCode, e))
            }
        }
    }

    /**
     * Invalidates and disposes the manager preventing receiving callback events, revoking independent flow login request
     * for example.
     */
    override fun invalidate() {
        disposableLogin.dispose()
    }

    private fun userCancelled(resultCode: Int, data: Intent?): Boolean {
        // Only a canceled result that carries a status extra with this exact code counts as a user
        // cancel. Any other result goes down the sign-in path.
        if (resultCode == Activity.RESULT_CANCELED && data != null) {
            val status = data.getParcelableExtra<Status>("googleSignInStatus")
            return status != null && status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
        }
        return false
    }

    /**
     * Logs the user into server passing the access token received. Upon success the activity will be
     * notified.
     *
     * @param accessCode the server auth code received from Google login SDK
     * @param googleUserId the user id received from Google login SDK and it's passed to the external
     * platform to be cross validated with their servers
     * @param tokenId the user id token received from Google login SDK and it's passed to the external
     * platform to be cross validated with their servers
     */
    private fun loginUserOnServer(accessCode: String, googleUserId: String, tokenId: String) {
        disposableLogin = loginUseCase.loginGoogle(accessCode, googleUserId, tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // The activity is read when each event arrives, not captured at start, so a
                    // destroyed activity receives nothing.
                    activity?.let { safeActivity ->
                        safeActivity.hideLoading()
                    }
                }
                .subscribe(
                        Consumer<Boolean> {
                            activity?.let { safeActivity ->
                                safeActivity.onLoginSuccess(it)
                            }
                        },
                        Consumer<Throwable> {
                            activity?.let { safeActivity ->
                                safeActivity.onLoginError(it)
                            }
                        }
                )
    }

}
