/*
 * Phone verification step of the profile menu, built on BasePhoneVerificationFragment. Its own top
 * bar delegate drives navigation. A success callback and both failure callbacks replace the screen
 * with MenuResultFragment, with a success or failure icon and message. Changing the phone pops the
 * parent back stack, and back pops to MenuProfileEditFragment.
 */
package com.landavik.menu.profile

import android.os.Bundle

import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.arch.TopBarViewState
import com.landavik.user.verification.BasePhoneVerificationFragment
import com.landavik.user.verification.BasePhoneVerificationPresenter
import com.landavik.util.KeyboardUtil
import com.google.i18n.phonenumbers.Phonenumber

class MenuVerifyPhoneNumberFragment
    : BasePhoneVerificationFragment(),
    TopBarDelegateSupplier,
    BackPressedHandler {

    // Built when the fragment is constructed. Its view state is only assigned in onCreate.
    override val topBarDelegate: TopBarDelegate = TopBarDelegateImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topBarDelegate.topBarViewState = TopBarViewState.Builder().build()
    }

    override fun onStop() {
        super.onStop()
        // The view still exists in onStop, since onDestroyView comes later, so requireView does
        // not throw here.
        KeyboardUtil.hideKeyboard(requireView())
    }

    // A fresh delegate instance is handed out on every access.
    override val delegate: BasePhoneVerificationPresenter.Delegate
        get() = object : BasePhoneVerificationPresenter.Delegate {}

    override fun onVerificationSuccess() {
        // Uses the default success icon, with the updated message resolved from resources.
        topBarDelegate.transitionToFragment(MenuResultFragment.newInstance(text = resources.getString(R.string.phone_number_updated)))
    }

    override fun showVerifyUserFailed() {
        navigateToError()
    }

    // A network failure leads to the same failure screen as any other verification failure.
    override fun showVerifyUserFailedNoNetwork() {
        navigateToError()
    }

    private fun navigateToError() {
        val fragment = MenuResultFragment.newInstance(iconResId = R.drawable.ic_fail_red, text = resources.getString(R.string.phone_number_updated_failed))
        topBarDelegate.transitionToFragment(fragment)
    }

    override fun navigateToChangePhone() {
        // Pops the parent manager's top entry directly instead of going through the top bar
        // delegate.
        parentFragmentManager.popBackStack()
    }

    override fun handleBackPressed(): Boolean {
        return topBarDelegate.tryPopToFragment(MenuProfileEditFragment())
    }

    companion object {
        /**
         * The phone number is written into the arguments by the base class's args helper.
         */
        fun newInstance(phone: Phonenumber.PhoneNumber): MenuVerifyPhoneNumberFragment {
            val frag = MenuVerifyPhoneNumberFragment()
            frag.arguments = BasePhoneVerificationFragment.args(phone)
            return frag
        }
    }
}
