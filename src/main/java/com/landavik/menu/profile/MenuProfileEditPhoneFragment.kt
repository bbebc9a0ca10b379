/*
 * Runs the screen for editing the user's phone number, with the presenter owning the number and
 * this fragment only showing it and passing input back. The presenter pushes a PhoneNumber into
 * setPhoneNumber, which shows either a flag with a formatter for that country's region, or a plain
 * "+code" prefix when the country is not in SupportedCountries. Tapping the flag or prefix opens
 * the country picker, whose choice goes to the presenter and comes back through setPhoneNumber.
 * Save sends the raw field text to the presenter, which answers with an error, returnBack or
 * openVerification.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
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
import com.landavik.content.booking.dialog.SelectCountryCodeDialog
import com.landavik.content.booking.dialog.SupportedCountries
import com.landavik.content.booking.dialog.VerifyPhoneNumberDialog
import com.landavik.databinding.MenuProfileEditPhoneFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.util.KeyboardUtil
import com.landavik.util.TextWatcherAdapter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import java.util.Locale

class MenuProfileEditPhoneFragment : BaseFragment(),
                                     MenuProfileEditPhonePresenter.View,
                                     TopBarDelegate by TopBarDelegateImpl(
                                             TopBarViewState(
                                                     navigationType = TopBarNavigationType.BACK,
                                                     style = TopBarStyle.BlackAndWhite)
                                     ),
                                     TopBarTransitionListener
{
    // Set in onCreateView; the binding getter throws a NullPointerException whenever this is null.
    private var _binding: MenuProfileEditPhoneFragmentBinding? = null
    private val binding get() = _binding!!

    // The one formatter attached to phoneEditText, kept so it can be removed when another country
    // is chosen; null until a supported country is shown.
    private var phoneNumberFormattingTextWatcher: PhoneNumberFormattingTextWatcher? = null
    private val presenter: MenuProfileEditPhonePresenter by mvpPresenters { this }

    override fun onInject(fragmentInjector: FragmentInjector)
    {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is not attached here; the fragment framework adds the returned root to the
        // container.
        _binding = MenuProfileEditPhoneFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Each edit clears any shown error and enables save only for non-whitespace text, so an
        // empty field cannot be submitted by tap.
        binding.phoneEditText.addTextChangedListener(object: TextWatcherAdapter()
                                                     {
                                                         override fun afterTextChanged(editable: Editable)
                                                         {
                                                             super.afterTextChanged(editable)
                                                             hidePhoneNumberError()
                                                             binding.saveButton.isEnabled = editable.isNotBlank()
                                                         }
                                                     })
        binding.saveButton.setOnClickListener {
            // The text goes over with any formatting characters; the presenter strips everything
            // but digits.
            presenter.saveClicked(binding.phoneEditText.text.toString())
        }
        // Both click targets open the picker, because only one of them is visible for a given
        // country, as chosen in setPhoneNumber.
        binding.phoneInputLayout.setStartIconOnClickListener {
            showPhoneCodeDialog()
        }
        binding.phoneInputLayout.prefixTextView.setOnClickListener {
            showPhoneCodeDialog()
        }
    }

    override fun onStop()
    {
        super.onStop()
        // Hides the keyboard so it does not stay open on the next screen.
        KeyboardUtil.hideKeyboard(requireView())
    }

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment)
    {
        // Each fragment attached as a child, such as a dialog, is handed to
        // VerifyPhoneNumberDialog.attachCallbacks along with the presenter as its delegate.
        VerifyPhoneNumberDialog.attachCallbacks(fragment, presenter)
    }

    // A national number of 0 means none has been entered yet, so the field text is empty. A
    // supported country gets libphonenumber's NATIONAL formatting. Any other country gets the bare
    // digits, for example 701234567.
    override fun setPhoneNumber(phoneNumber: PhoneNumber)
    {
        val countryCode = phoneNumber.countryCode
        // Built from the context on every call, not cached.
        val supportedCountries = SupportedCountries(context)
        val supportedCountry = supportedCountries.getByCountryCode(countryCode)
        val phoneNumberText = if (phoneNumber.nationalNumber > 0)
        {
            if (supportedCountry != null)
            {
                PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberFormat.NATIONAL)
            }
            else
            {
                phoneNumber.nationalNumber.toString()
            }
        }
        else
        {
            ""
        }
        // A number typed but not yet saved stays when only the country changes.
        if (binding.phoneEditText.text.isNullOrEmpty())
        {
            binding.phoneEditText.setText(phoneNumberText)
        }
        // Focus returns to the field after every update, including after a country is picked.
        binding.phoneEditText.requestFocus()

        if (supportedCountry != null)
        {
            // A supported country shows its flag and no prefix, because the NATIONAL text carries
            // no country code.
            binding.phoneInputLayout.setStartIconDrawable(supportedCountry.flagResKey)
            binding.phoneInputLayout.prefixText = ""

            // Drop the formatter of the previously selected country before adding a new one
            phoneNumberFormattingTextWatcher?.let { binding.phoneEditText.removeTextChangedListener(it) }
            phoneNumberFormattingTextWatcher = PhoneNumberFormattingTextWatcher(supportedCountry.regionCode)
            binding.phoneEditText.addTextChangedListener(phoneNumberFormattingTextWatcher)
        }
        else
        {
            // For an unsupported country the code is shown as a prefix instead of a flag; for
            // example, 44 becomes "+44".
            binding.phoneInputLayout.startIconDrawable = null
            binding.phoneInputLayout.prefixText = String.format(Locale.US, "+%s", countryCode)

            phoneNumberFormattingTextWatcher?.let { binding.phoneEditText.removeTextChangedListener(it) }
        }
    }

    private fun showPhoneCodeDialog()
    {
        // The keyboard is hidden before the picker opens. The presenter is the picker's delegate,
        // so a choice reaches onCountryCodeSelected.
        KeyboardUtil.hideKeyboard(binding.phoneEditText)
        SelectCountryCodeDialog.newInstance(presenter).show(childFragmentManager, null)
    }

    override fun openVerification(phoneNumber: PhoneNumber)
    {
        // The number to verify is passed into a new fragment rather than checked here.
        transitionToFragment(MenuVerifyPhoneNumberFragment.newInstance(phoneNumber))
    }

    override fun showPhoneNumberRequiredError()
    {
        binding.phoneInputLayout.error = getString(R.string.required)
    }

    override fun showPhoneNumberValidationError()
    {
        binding.phoneInputLayout.error = getString(R.string.error_phone_invalid)
    }

    override fun hidePhoneNumberError()
    {
        binding.phoneInputLayout.error = ""
    }

    override fun returnBack()
    {
        // Leaving goes through the activity's back handling, the same path as the system back
        // button.
        requireActivity().onBackPressed()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean)
    {
        super<TopBarTransitionListener>.onTransitionEnded(viewDestroyed)
        // When the view is already gone, the binding must not be touched.
        if (viewDestroyed) return
        binding.phoneEditText.requestFocus()
        KeyboardUtil.showKeyboard(binding.phoneEditText)
    }
}
