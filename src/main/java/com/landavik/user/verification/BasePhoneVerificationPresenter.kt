/*
 * Drives phone verification through two back-end calls of UserUseCase: requestPhoneVerification
 * when a view first attaches, and verifyPhoneNumber when the user submits a code. The state lives
 * in the presenter, not the view, so codeRequested and verifying survive view recreation, and
 * attachView redraws the number and the button from them. Results go first to the optional
 * Delegate set by init and then to the View. Both calls share onFailure, and all subscriptions are
 * cleared in onCleared.
 */
package com.landavik.user.verification

import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.error.NetworkError
import com.landavik.user.UserUseCase
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Verifies a new phone number: the back end sends a code to it once, when the screen first opens,
 * and the typed code is checked by the back end, which then stores the number on the user.
 * The number comes from the fragment arguments (BasePhoneVerificationFragment.args).
 */
class BasePhoneVerificationPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<BasePhoneVerificationPresenter.View>(BasePhoneVerificationPresenter.View::class.java),
    TopBarTransitionListener {

    /**
     * Hooks for the screen that hosts the verification; all optional.
     */
    interface Delegate {
        fun onVerificationCodeSent() {}
        fun onPhoneNumberVerified() {}
    }

    interface View : MVPView {
        fun showPhoneNumber(phoneNumber: String)
        fun setVerifyButtonState(verifyButtonState: ViewState)
        fun onVerificationSuccess()
        fun showVerifyUserFailed()
        fun showVerifyUserFailedNoNetwork()
    }

    /**
     * Rebuilt from the arguments placed by BasePhoneVerificationFragment.args; a missing key gives
     * 0, so a screen opened without them works on country code 0 and national number 0.
     */
    private val phoneNumber: PhoneNumber = PhoneNumber()
        .setCountryCode(savedStateHandle.get<Int>(BasePhoneVerificationFragment.ARG_COUNTRY_CODE) ?: 0)
        .setNationalNumber(savedStateHandle.get<Long>(BasePhoneVerificationFragment.ARG_NATIONAL_NUMBER) ?: 0L)

    private var delegate: Delegate? = null
    private var codeRequested = false
    /**
     * True from the verify tap until that request ends; it blocks repeated taps and makes
     * attachView show Progress on a recreated view.
     */
    private var verifying = false
    private val disposables = CompositeDisposable()

    fun init(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // A number the helper cannot format is shown as empty text.
        view.showPhoneNumber(PhoneNumbersHelper.formatPhoneNumberAsString(phoneNumber) ?: "")
        view.setVerifyButtonState(if (verifying) ViewState.Progress else ViewState.Default.Res(R.string.phone_verification_verify))
        // Only one code is sent per screen, also across view recreation.
        if (!codeRequested) {
            // Set before the call, so a failed request is not repeated on the next attach; its
            // failure shows the same messages as a failed verification.
            codeRequested = true
            disposables.add(userUseCase.requestPhoneVerification(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ delegate?.onVerificationCodeSent() }, ::onFailure))
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun verifyClicked(code: String) {
        if (verifying || code.isBlank()) return
        verifying = true
        view.setVerifyButtonState(ViewState.Progress)
        // The code is sent trimmed, so " 1234 " is checked as "1234".
        disposables.add(userUseCase.verifyPhoneNumber(phoneNumber, code.trim())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                verifying = false
                view.setVerifyButtonState(ViewState.Default.Res(R.string.phone_verification_verify))
            }
            .subscribe({
                delegate?.onPhoneNumberVerified()
                view.onVerificationSuccess()
            }, ::onFailure))
    }

    private fun onFailure(throwable: Throwable) {
        // Only a NetworkError of type NoNetwork gets its own message; every other throwable from
        // either call shows the generic failure.
        if (throwable is NetworkError && throwable.type == NetworkError.Type.NoNetwork) {
            view.showVerifyUserFailedNoNetwork()
        } else {
            view.showVerifyUserFailed()
        }
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<BasePhoneVerificationPresenter>
}
