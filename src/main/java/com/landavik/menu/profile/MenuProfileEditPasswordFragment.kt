/*
 * Implements the password-change screen as a passive view: it inflates the layout, forwards save
 * clicks and text edits to the presenter, and shows whatever errors, loader state, dialogs or
 * result screens the presenter asks for. The old-password row and the forgot-password link stay
 * hidden until the presenter calls setProfileUser, which also wires the text watchers. The
 * forgot-password dialog goes in the child fragment manager so
 * onFragmentAttachedToChildFragmentManager can link it to the presenter. Result dialogs go in the
 * parent manager. Every view access goes through binding, so it is only valid between onCreateView
 * and onDestroyView.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.content.booking.dialog.VerifyPhoneNumberDialog
import com.landavik.databinding.MenuProfileEditPasswordFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.start.StartSendForgotPasswordDialog
import com.landavik.user.UserEntity
import com.landavik.util.KeyboardUtil
import com.landavik.util.TextWatcherAdapter
import com.landavik.util.automaticErrorIconSwitch
import com.landavik.util.helperTextOnFocus
import com.google.i18n.phonenumbers.Phonenumber

/**
 * The delegated top bar shows a back button in the black-and-white style, and the transition
 * listener is used to focus the first field once the screen has finished animating in.
 */
class MenuProfileEditPasswordFragment : BaseFragment(),
    MenuProfileEditPasswordPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite,
        )
    ),
    TopBarTransitionListener {

    /**
     * The presenter is obtained through mvpPresenters with this fragment as its view, and it
     * drives the screen through the View interface methods below.
     */
    private val presenter: MenuProfileEditPasswordPresenter by mvpPresenters { this }

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that
     * window.
     */
    private var _binding: MenuProfileEditPasswordFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is not attached to the container, because the fragment manager adds the
        // returned root itself.
        _binding = MenuProfileEditPasswordFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // This hides the keyboard whenever the screen stops, so it does not stay open over the
        // next screen; requireView is still valid here because onStop runs before onDestroyView.
        KeyboardUtil.hideKeyboard(requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // This disposes any pending password change so that its success or error callbacks no
        // longer reach the view.
        presenter.destroy()
    }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        // The base class runs its own injection first, then this fragment's fields are injected.
        fragmentInjector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All validation happens in the presenter; the button only reports the click.
        binding.saveButton.setOnClickListener {
            presenter.saveClicked()
        }
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)
        // binding would throw once the view is destroyed, so skip focusing.
        if (viewDestroyed) {
            return
        }
        // The old-password field gets focus and the keyboard opens only after the enter
        // transition, not in onViewCreated.
        binding.changePasswordOldText.requestFocus()
        KeyboardUtil.showKeyboard(binding.changePasswordOldText)
    }

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {
        // Every child fragment, including the forgot-password dialog shown by openForgotPassword,
        // is passed to VerifyPhoneNumberDialog.attachCallbacks with the presenter as the callback
        // target.
        VerifyPhoneNumberDialog.attachCallbacks(fragment, presenter)
    }

    /**
     * This is called by the presenter from attachView with the current user; it makes the
     * old-password row visible and registers one watcher per field for each call.
     */
    override fun setProfileUser(userEntity: UserEntity) {
        binding.forgotPassword.visibility = View.VISIBLE
        binding.changePasswordOldLayout.visibility = View.VISIBLE
        binding.currentLabel.visibility = View.VISIBLE

        // Each edit pushes the full field text to the presenter, which stores it and clears that
        // field's error.
        binding.changePasswordOldText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                presenter.onOldPasswordFieldChanged(editable.toString())
            }
        })
        binding.changePasswordNewText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                presenter.onNewPasswordFieldChanged(editable.toString())
            }
        })
        // The validation hint appears as helper text on focus, and the same string is reused as
        // the error in showNewPasswordInvalidError.
        binding.changePasswordNewLayout.helperTextOnFocus(R.string.password_character_validation_hint)
        binding.changePasswordOldLayout.automaticErrorIconSwitch()
        binding.changePasswordNewLayout.automaticErrorIconSwitch()
        binding.forgotPassword.setOnClickListener {
            // The email is taken from the user passed to setProfileUser at the time it was called.
            openForgotPassword(userEntity.emailAddress)
        }
    }

    private fun openForgotPassword(email: String) {
        // The keyboard is closed before the dialog covers the screen.
        KeyboardUtil.hideKeyboard(binding.forgotPassword)
        val dialog = StartSendForgotPasswordDialog.newInstance(email)
        // Showing the dialog in childFragmentManager triggers
        // onFragmentAttachedToChildFragmentManager, which links it to the presenter.
        dialog.show(childFragmentManager, "StartSendForgotPasswordDialog")
    }

    override fun openVerification(phoneNumber: Phonenumber.PhoneNumber) {
        transitionToFragment(MenuVerifyPhoneNumberFragment.newInstance(phoneNumber))
    }

    override fun hideOldPasswordError() {
        // Setting the error to null clears the message under the field; the hide methods are
        // called on every edit and at the start of each validation.
        binding.changePasswordOldLayout.error = null
    }

    override fun hideNewPasswordError() {
        binding.changePasswordNewLayout.error = null
    }

    override fun showOldPasswordRequiredError() {
        binding.changePasswordOldLayout.error = getString(R.string.required)
    }

    override fun showNewPasswordRequiredError() {
        binding.changePasswordNewLayout.error = getString(R.string.required)
    }

    override fun showOldPasswordIncorrectError() {
        binding.changePasswordOldLayout.error = getString(R.string.error_password_mismatch)
    }

    override fun showResetPasswordInfoDialog() {
        val title = resources.getString(R.string.password_reset_email_sent_title)
        val text = resources.getString(R.string.password_reset_email_sent_text)
        val buttonText = resources.getString(R.string.ok)
        val dialog =
            MenuResultDialog.newInstance(R.drawable.ic_success, title, text, buttonText)
        // Both result dialogs use parentFragmentManager and share one tag.
        dialog.show(parentFragmentManager, MenuResultDialog.DIALOG_TAG)
    }

    override fun showResetPasswordErrorDialog() {
        val title = resources.getString(R.string.error_dialog_something_went_wrong)
        val buttonText = resources.getString(R.string.close)
        val dialog =
            MenuResultDialog.newInstance(R.drawable.ic_fail_red, title, buttonText = buttonText)
        dialog.show(parentFragmentManager, MenuResultDialog.DIALOG_TAG)
    }

    override fun showNewPasswordInvalidError() {
        binding.changePasswordNewLayout.error =
            getString(R.string.password_character_validation_hint)
    }

    override fun showLoader() {
        // The label is blanked so the progress indicator shows in its place; hideLoader restores
        // the save label.
        binding.saveButton.text = ""
        binding.sendButtonProgress.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.saveButton.setText(R.string.save)
        binding.sendButtonProgress.visibility = View.GONE
    }

    override fun onPasswordUpdated() {
        val message = resources.getString(R.string.password_updated)
        // On success the screen is replaced by a result page; the presenter calls this only after
        // changePassword succeeds.
        transitionToFragment(MenuResultFragment.newInstance(R.drawable.ic_success, message))
    }

    override fun onError() {
        val message = resources.getString(R.string.password_updated_failed)
        // This is used for every failure except a wrong current password, which is shown inline on
        // the old-password field instead.
        transitionToFragment(MenuResultFragment.newInstance(R.drawable.ic_fail_red, message))
    }
}
