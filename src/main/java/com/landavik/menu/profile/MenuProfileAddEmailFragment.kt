/*
 * Screen that lets the user add an email to their profile, driven by AddEmailPresenter. Text edits
 * pass the email to the presenter and clear any shown error. Save taps are throttled and
 * forwarded, and the presenter reports button and input state back through the View methods and
 * save outcomes through the delegate object. The delegate is registered in onCreate, before the
 * view exists, and the binding is valid only between onCreateView and onDestroyView. Focus and the
 * keyboard are requested once the enter transition ends, and the keyboard is hidden on stop.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BaseFragment
import com.landavik.arch.TextInputState
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.databinding.MenuProfileAddEmailBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.user.email.AddEmailPresenter
import com.landavik.util.CrashUtil
import com.landavik.util.KeyboardUtil
import com.landavik.util.addAfterTextChangedListener
import com.landavik.util.setThrottledOnClickListener

class MenuProfileAddEmailFragment : BaseFragment(), InjectableFragment, AddEmailPresenter.View, TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(navigationType = TopBarNavigationType.BACK, style = TopBarStyle.BlackAndWhite)), TopBarTransitionListener {
    val presenter: AddEmailPresenter by mvpPresenters { this }
    private var _binding: MenuProfileAddEmailBinding? = null
    /**
     * Reading binding outside the view lifecycle throws because of the !!; _binding is set to null
     * in onDestroyView so the fragment does not keep the destroyed views.
     */
    val binding: MenuProfileAddEmailBinding
        get() = _binding!!
    val delegate: AddEmailPresenter.Delegate = object : AddEmailPresenter.Delegate {
        override fun beforeSave() {
            AnalyticsManager.track(AnalyticsKey.ADD_EMAIL_SAVE)
        }

        override fun onSaveSuccessful() {
            Toast.makeText(requireContext(), R.string.bt_done, Toast.LENGTH_SHORT).show()
            // After a short confirmation toast, tryPopToFragment is given a new
            // MenuProfileEditFragment to return toward the profile edit screen.
            tryPopToFragment(MenuProfileEditFragment())
        }

        override fun onSaveErrorDuplicateEmail(email: String) {
            // A duplicate email is shown as an inline error on the input field rather than a
            // toast.
            binding.emailInputLayout.error = getString(R.string.error_email_duplicate)
        }

        override fun onSaveErrorEditEmailNotAllowed() {
            // This outcome is reported as a bad state, then the user sees the same generic
            // save-failed toast as other failures.
            CrashUtil.reportBadStateOrCrash("Got EditEmailNotAllowed in BookingOnboardingAddEmailFragment")
            showSaveFailedError()
        }
    }

    override fun accept(fragmentInjector: FragmentInjector) {
        super.accept(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is handed over here so it is in place before the view, and with it the save
        // button, is created.
        presenter.init(delegate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MenuProfileAddEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emailEditText.addAfterTextChangedListener {
            // Clearing the error on every edit removes a duplicate-email message as soon as the
            // user starts correcting the address.
            binding.emailInputLayout.error = null
            presenter.setEmail(it)
        }
        binding.saveButton.setThrottledOnClickListener { presenter.saveButtonClicked() }
    }

    override fun onStop() {
        super.onStop()
        // onStop runs before onDestroyView, so requireView still returns the view here.
        KeyboardUtil.hideKeyboard(requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setSaveButtonState(saveButtonState: ViewState) {
        saveButtonState.decorate(binding.saveButton, binding.saveButtonProgress)
    }

    override fun setEmailInputState(emailInputState: TextInputState) {
        emailInputState.decorate(binding.emailInputLayout)
    }

    override fun showSaveFailedError() {
        Toast.makeText(
            requireContext(),
            R.string.add_email_failed_to_add,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
        // If the transition ended because the view was destroyed, the binding is null and touching
        // it would throw, so focus and keyboard are skipped.
        if (viewDestroyed) return
        binding.emailEditText.requestFocus()
        KeyboardUtil.showKeyboard(binding.emailEditText)
    }
}
