/*
 * Handles sign-out for a signed-in user who has no e-mail address. The user must first give a
 * valid address; the activity then adds the e-mail and logs out as one chained request. On success
 * it clears notifications and restarts the app on the registration screen in a new task.
 * logoutDisposable serves both as the in-flight guard and as the handle that onDestroy cancels.
 * The loader is shown when the request starts and hidden on every ending, including destruction.
 */
package com.landavik.menu.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import com.landavik.R
import com.landavik.application.UserCredentials
import com.landavik.arch.BaseActivity
import com.landavik.di.components.ActivityInjector
import com.landavik.loader.LoaderViewManager
import com.landavik.login.LoginUseCase
import com.landavik.pushnotifications.PushUtil
import com.landavik.start.StartActivity
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.user.email.DuplicateEmailException
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Sign-out of a user without an e-mail address, who could not sign in again: an e-mail is added
 * first, then the user is logged out (local bookings, payments and favorites cleared,
 * notifications removed) and the registration screen opens in a cleared task.
 */
class LogoutActivity : BaseActivity() {

    @Inject
    lateinit var userUseCase: UserUseCase

    @Inject
    lateinit var loginUseCase: LoginUseCase

    /**
     * Starts as an already-disposed handle, so the guard in saveClicked lets the first tap
     * through. A finished RxJava subscription reports disposed, so a failed attempt can be
     * retried.
     */
    private var logoutDisposable: Disposable = Disposables.disposed()

    /**
     * Looked up on each access rather than cached.
     */
    private val emailLayout get() = findViewById<TextInputLayout>(R.id.logoutEmailLayout)

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, LogoutActivity::class.java)

        /**
         * A signed-in user without an e-mail address goes through this screen; others sign out
         * directly.
         */
        @JvmStatic
        fun shouldShow(user: UserEntity, credentials: UserCredentials): Boolean =
            credentials !== UserCredentials.EMPTY && user.emailAddress.isEmpty()
    }

    override fun onInject(activityInjector: ActivityInjector) {
        super.onInject(activityInjector)
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        findViewById<android.view.View>(R.id.logoutSaveButton).setOnClickListener { saveClicked() }
    }

    override fun onDestroy() {
        super.onDestroy()
        logoutDisposable.dispose()
        // Hides the loader here as well, since disposing stops the chain before doFinally can run.
        LoaderViewManager.hide()
    }

    private fun saveClicked() {
        // Ignores taps while a request is in flight.
        if (!logoutDisposable.isDisposed) return
        // A missing EditText or null text becomes an empty string, which then fails the address
        // pattern.
        val email = emailLayout.editText?.text?.toString().orEmpty().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.error = getString(R.string.login_error_invalid_email)
            return
        }
        emailLayout.error = null
        LoaderViewManager.show(emailLayout)
        // logoutUser is subscribed only after addEmail completes. If adding the e-mail fails, the
        // user is never logged out. Results are observed on the main thread because they touch
        // views. doFinally hides the loader on success, on error or on dispose.
        logoutDisposable = userUseCase.addEmail(email)
            .andThen(loginUseCase.logoutUser())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { LoaderViewManager.hide() }
            .subscribe({
                PushUtil.cancelNotifications(this)
                navigateToRegistration()
            }, {
                // A duplicate address is shown on the field so the user can change it; any other
                // failure shows a toast.
                if (it is DuplicateEmailException) {
                    emailLayout.error = getString(R.string.error_email_duplicate)
                } else {
                    Toast.makeText(this, R.string.add_email_failed_to_add, Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun navigateToRegistration() {
        val intent = StartActivity.intentBuilder()
            .setStartScreen(StartActivity.StartScreen.REGISTER)
            .build(this)
        // CLEAR_TASK together with NEW_TASK removes every screen of the signed-in session from the
        // back stack before registration opens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
