/*
 * Holds the phone number being edited and decides what happens on save. attachView builds a
 * working copy from the user's stored number, or from just the default country code, keeps a
 * separate snapshot of it and sends it to the view. Picking a country changes only the working
 * copy's country code and shows it again. Save turns the typed digits into the national number,
 * then goes back if nothing changed, shows an error, or opens verification.
 */
package com.landavik.menu.profile

import android.text.TextUtils
import androidx.lifecycle.SavedStateHandle
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.content.booking.dialog.SelectCountryCodeDialog
import com.landavik.content.booking.dialog.SupportedCountriesUseCase
import com.landavik.content.booking.dialog.VerifyPhoneNumberDialog
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserUseCase
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class MenuProfileEditPhonePresenter @AssistedInject constructor(private val userUseCase: UserUseCase,
                                                                private val supportedCountriesUseCase: SupportedCountriesUseCase,
                                                                @Assisted private val savedStateHandle: SavedStateHandle)
    : MVPPresenter<MenuProfileEditPhonePresenter.View>(MenuProfileEditPhonePresenter.View::class.java),
      TopBarTransitionListener, SelectCountryCodeDialog.Delegate, VerifyPhoneNumberDialog.Delegate
{
    // The working copy, changed in place by country selection and saveClicked, and handed to the
    // view by reference.
    private var phoneNumber: PhoneNumber = PhoneNumber()
    // A separate copy made with mergeFrom, so later changes to phoneNumber leave it untouched;
    // saveClicked compares against it.
    private var initialPhoneNumber: PhoneNumber = PhoneNumber()

    override fun attachView(view: View)
    {
        super.attachView(view)

        // With no stored number only the country code is set, leaving the national number at 0, so
        // the view shows an empty field.
        if (userUseCase.user!!.availablePhoneNumber == null)
        {
            phoneNumber = PhoneNumber().apply {
                setCountryCode(supportedCountriesUseCase.defaultCountryCode)
            }
        }
        else
        {
            phoneNumber = PhoneNumber().mergeFrom(userUseCase.user!!.availablePhoneNumber)
        }

        // Every attach rebuilds both copies from the stored user, so the baseline is always the
        // saved number.
        initialPhoneNumber = PhoneNumber().mergeFrom(phoneNumber)

        view.setPhoneNumber(phoneNumber)
    }

    fun saveClicked(number: String)
    {
        // Only digits are kept, and toLong drops leading zeros: "070-123 45 67" becomes 701234567.
        // A digit string above Long.MAX_VALUE, which has 19 digits, is no phone number.
        val digits = number.replace("\\D".toRegex(), "")
        // Text with no digits, such as "()-", is treated as missing rather than invalid.
        if (TextUtils.isEmpty(digits))
        {
            view.showPhoneNumberRequiredError()
            return
        }
        val nationalNumber = digits.toLongOrNull()
        if (nationalNumber == null)
        {
            view.showPhoneNumberValidationError()
            return
        }
        // The number is written into the working copy even when invalid.
        phoneNumber.setNationalNumber(nationalNumber)
        val valid = PhoneNumbersHelper.isPhoneNumberValid(phoneNumber)
        // The unchanged check comes before validity: resaving the stored number simply goes back,
        // even if it would fail validation.
        if (phoneNumber == initialPhoneNumber)
        {
            view.returnBack()
        }
        else if (!valid)
        {
            view.showPhoneNumberValidationError()
        }
        else
        {
            view.hidePhoneNumberError()
            // Only a changed, valid number reaches verification.
            view.openVerification(phoneNumber)
        }
    }

    override fun onCountryCodeSelected(countryCode: Int)
    {
        // The national number is kept, so only the prefix or flag and the formatting change on
        // screen.
        phoneNumber.setCountryCode(countryCode)
        view.setPhoneNumber(phoneNumber)
    }

    override fun onVerifyPhoneNumberDialogCancelled()
    {
    }

    override fun onVerifyPhoneNumberDialogDismissed(success: Boolean, phoneNumber: PhoneNumber)
    {
    }

    // Callbacks the presenter drives; the fragment implements them.
    interface View : MVPView
    {
        fun setPhoneNumber(phoneNumber: PhoneNumber)
        fun showPhoneNumberRequiredError()
        fun showPhoneNumberValidationError()
        fun hidePhoneNumberError()
        fun openVerification(phoneNumber: PhoneNumber)
        fun returnBack()
    }

    // Lets dependency injection build the presenter with the SavedStateHandle supplied at creation
    // time.
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuProfileEditPhonePresenter>
}
