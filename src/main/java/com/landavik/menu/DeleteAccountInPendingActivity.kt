/*
 * Shows a blocking screen for an account whose deletion is pending. It offers a support e-mail
 * link and a close button that logs the user out. onInject fills loginUseCase and onCreate
 * inflates the binding, both before onResume wires the click handlers and builds the linked text
 * that use them. On close, logout completes on the main thread, then notifications are cancelled
 * and the login screen starts as a fresh task. Back presses do nothing.
 */
package com.landavik.menu

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import androidx.core.content.res.ResourcesCompat
import com.landavik.R
import com.landavik.arch.BaseActivity
import com.landavik.databinding.ActivityDeleteAccountInPendingBinding
import com.landavik.di.components.ActivityInjector
import com.landavik.error.Inform
import com.landavik.login.LoginUseCase
import com.landavik.pushnotifications.PushUtil
import com.landavik.start.StartActivity
import com.landavik.util.clickableSpan
import com.google.android.material.snackbar.Snackbar
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class DeleteAccountInPendingActivity : BaseActivity() {

    private lateinit var binding: ActivityDeleteAccountInPendingBinding

    @Inject
    lateinit var loginUseCase: LoginUseCase

    companion object {
        fun createIntent(context: Context) =
            Intent(context, DeleteAccountInPendingActivity::class.java)
    }

    /**
     * Injecting this instance sets the lateinit loginUseCase; reading it before this runs would
     * throw.
     */
    override fun onInject(activityInjector: ActivityInjector) {
        super.onInject(activityInjector)
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeleteAccountInPendingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the listener and text are replaced each time rather than added
        // again.
        binding.closeButton.setOnClickListener {
            logoutAndNavigateToUserRegistration()
        }

        // Request text followed by the support e-mail address as a clickable link
        val textUntransladable = SpannableStringBuilder().apply {
            append(getString(R.string.delete_account_requested_text))
            append(" ")
            val linkColor = ResourcesCompat.getColor(resources, R.color.true_blue, null)
            val linkTo = getString(R.string.delete_account_requested_link)
            // The span covers only the appended address, and a tap passes that same displayed
            // string to contactSupportEmail.
            clickableSpan(linkColor, { contactSupportEmail(linkTo) }) {
                append(linkTo)
            }
        }.let {
            // Copies the builder into an immutable spanned text before it is shown.
            SpannedString(it)
        }
        // Without LinkMovementMethod, taps would not reach the clickable span.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.text.text = textUntransladable
    }

    internal fun contactSupportEmail(linkTo: String) {
        // The mailto URI carries no address; the recipient travels in EXTRA_EMAIL, which takes a
        // String array.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(linkTo))
        try {
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.intent_send_email_title)
                )
            )
        } catch (e: ActivityNotFoundException) {
            // Shows a short snackbar instead of crashing when no activity handles the chooser.
            Snackbar.make(binding.root, R.string.no_mail_installed, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    private fun navigateToUserRegistration() {
        val intent = StartActivity.intentBuilder()
            .setStartScreen(StartActivity.StartScreen.LOGIN)
            .build(this)
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair empties the back stack, so
        // this screen cannot be returned to.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    fun logoutAndNavigateToUserRegistration() {
        // Navigation happens only if logout completes; an error is ignored and the user stays on
        // this screen.
        loginUseCase.logoutUser()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                PushUtil.cancelNotifications(this)
                navigateToUserRegistration()
            }
            .subscribe(Action { Inform.noOp() }, Consumer { Inform.ignoreError(it) })
    }

    override fun onBackPressed() {
        // block back on purpose
    }
}
