/*
 * Presents a sign-out bottom sheet dialog whose one button starts one of two sign-out paths.
 * Dependencies arrive through onInject, the view binding is built in onCreateCustomView, and the
 * button listener is set in onResume. On a tap, LogoutActivity.shouldShow decides from the current
 * user and the stored credentials between two paths. One opens the logout screen and closes the
 * dialog at once. The other logs out through LoginUseCase and then restarts at the register screen
 * in a fresh task. Cancelling and dismissing both record the same analytics event.
 */
package com.landavik.menu

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogSignOutBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.login.LoginUseCase
import com.landavik.menu.logout.LogoutActivity
import com.landavik.network.UserCredentialProvider
import com.landavik.start.StartActivity
import com.landavik.user.UserUseCase
import com.landavik.error.Inform
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.CompletableSource
import javax.inject.Inject

class SignOutDialog : StandardNewDialogFragment(), InjectableFragment {

    /**
     * Filled by fragmentInjector.inject in onInject; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userCredentialProvider: UserCredentialProvider
    @Inject lateinit var userUseCase: UserUseCase
    @Inject lateinit var loginUseCase: LoginUseCase

    private var _binding: DialogSignOutBinding? = null
    private val binding get() = _binding!!

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    /**
     * Reports success for any callback object without keeping it.
     */
    override fun attachCallback(callback: Any): Boolean = true
    /**
     * Standard dialog buttons do nothing here; sign-out runs only from the custom view's button
     * wired in onResume.
     */
    override fun onButtonClicked(view: View, index: Int) {}

    override fun onCancel() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_SIGN_OUT_CANCEL)
    }

    override fun onDismiss() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_SIGN_OUT_CANCEL)
    }

    /**
     * Uses the class name, the same value as DIALOG_TAG.
     */
    override fun getDialogTag(): String = javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when bottomSheetBehavior is still null; the show listener in onCreateDialog
        // expands the sheet again.
        bottomSheetBehavior?.apply { state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * Create the custom view to show inside the dialog.
     *
     * @param inflater the inflater to use to inflate the layout
     * @param parent the parent of the view, may be `null`
     * @param savedInstanceState instance state used to restore the custom view
     * @return the view that will be shown inside the dialog
     */
    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSignOutBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setDialogTitle("")
        hideLine()
        // Set on every resume; each assignment replaces the previous listener, so one tap still
        // triggers onClickSignOut once.
        binding.sigOutButton.setOnClickListener {
            onClickSignOut()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onClickSignOut() {
        AnalyticsManager.track(AnalyticsKey.LOGOUT_TAP)
        // The user and the credentials are read at tap time and passed to shouldShow, which picks
        // the path.
        val user = userUseCase.requireUser()
        val userCredentials = userCredentialProvider.userCredentials
        if (LogoutActivity.shouldShow(user, userCredentials)) {
            // Navigation starts before dismiss, while the fragment is still attached, because
            // navigateToLogoutFlow calls requireContext.
            navigateToLogoutFlow()
            dismiss()
        } else {
            // In this path navigation and dismiss are chained after logoutUser, so they only run
            // once that Completable finishes. A failed logout leaves the dialog open.
            loginUseCase.logoutUser().andThen(CompletableSource {
                navigateToRegisterFlow()
                dismiss()
            }).subscribe({}, Inform::ignoreError)
        }
    }

    private fun navigateToLogoutFlow() {
        startActivity(LogoutActivity.createIntent(requireContext()))
    }

    private fun navigateToRegisterFlow() {
        val intent = StartActivity.intentBuilder()
            .setStartScreen(StartActivity.StartScreen.REGISTER)
            .build(requireContext())
            .apply {
                // NEW_TASK together with CLEAR_TASK removes the existing activities in the task,
                // so back from the register screen cannot return to the signed-in screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        startActivity(intent)
    }

    override fun cancel() {
        dismiss()
    }

    /**
     * Create dialog.
     *
     * @param savedInstanceState save instance bundle
     * @return the dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = object : Dialog(requireActivity(), R.style.DialogTheme) {
        }

        dialog.setOnShowListener {
            // The non-null assertion throws if the behaviour is still null when the dialog is
            // shown.
            val bottomSheet = bottomSheetBehavior!!
            // Expanded on show so the sheet opens at full height instead of a partial peek.
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    companion object {
        /**
         * Gives callers the tag without needing an instance; it equals what getDialogTag returns.
         */
        val DIALOG_TAG = SignOutDialog::class.java.name

        @JvmStatic
        fun newInstance(): SignOutDialog {
            return SignOutDialog()
        }
    }
}
