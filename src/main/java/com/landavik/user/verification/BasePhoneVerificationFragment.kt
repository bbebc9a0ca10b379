/*
 * Code-entry screen for a new phone number that owns only the views. It passes the subclass's
 * delegate to the presenter in onCreate, sends the typed code to presenter.verifyClicked, and
 * renders what the presenter pushes back through the View interface. The number travels as
 * fragment arguments built by args, which the presenter reads from its saved state. The verify
 * button is enabled only while the field holds non-blank text, both on typing and whenever the
 * presenter resets the button state.
 */
package com.landavik.user.verification

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.ViewState
import com.landavik.util.TextWatcherAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.i18n.phonenumbers.Phonenumber

/**
 * Screen for typing the code sent to a new phone number. Subclasses decide where success, failure
 * and "change phone" lead.
 */
abstract class BasePhoneVerificationFragment : BaseFragment(), BasePhoneVerificationPresenter.View {

    abstract val delegate: BasePhoneVerificationPresenter.Delegate

    private val presenter: BasePhoneVerificationPresenter by mvpPresenters { this }

    private lateinit var descriptionText: TextView
    private lateinit var codeEditText: TextInputEditText
    private lateinit var verifyButton: Button
    private lateinit var verifyProgress: View

    abstract fun navigateToChangePhone()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, so after recreation the presenter calls the new fragment's
        // delegate; a subclass must have delegate ready before onCreate, not only once its view
        // exists.
        presenter.init(delegate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.user_phone_verification_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        descriptionText = view.findViewById(R.id.phoneVerificationText)
        codeEditText = view.findViewById(R.id.phoneVerificationCodeText)
        verifyButton = view.findViewById(R.id.phoneVerificationVerifyButton)
        verifyProgress = view.findViewById(R.id.phoneVerificationProgress)

        // Starts disabled for the initially empty field; the watcher then follows blank versus
        // non-blank text on each edit.
        verifyButton.isEnabled = false
        codeEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                verifyButton.isEnabled = editable.isNotBlank()
            }
        })
        verifyButton.setOnClickListener {
            presenter.verifyClicked(codeEditText.text.toString())
        }
        view.findViewById<View>(R.id.phoneVerificationChangePhoneButton).setOnClickListener {
            navigateToChangePhone()
        }
    }

    override fun showPhoneNumber(phoneNumber: String) {
        descriptionText.text = getString(R.string.phone_verification_text, phoneNumber)
    }

    /**
     * During Progress the enabled state is left as decorate sets it; the presenter also ignores
     * verify clicks while a verification is running.
     */
    override fun setVerifyButtonState(verifyButtonState: ViewState) {
        verifyButtonState.decorate(verifyButton, verifyProgress)
        // The button stays disabled while no code is typed.
        if (verifyButtonState != ViewState.Progress) verifyButton.isEnabled = !codeEditText.text.isNullOrBlank()
    }

    companion object {
        internal const val ARG_COUNTRY_CODE = "com.landavik.user.verification.COUNTRY_CODE"
        internal const val ARG_NATIONAL_NUMBER = "com.landavik.user.verification.NATIONAL_NUMBER"

        /**
         * Example: a number with country code 46 and national number 701234567 is stored as the
         * Int 46 and the Long 701234567, the types the presenter reads back with get<Int> and
         * get<Long>.
         */
        fun args(phone: Phonenumber.PhoneNumber): Bundle = bundleOf(
            ARG_COUNTRY_CODE to phone.countryCode,
            ARG_NATIONAL_NUMBER to phone.nationalNumber
        )
    }
}
