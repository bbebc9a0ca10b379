/*
 * Builds a plain AlertDialog list from SupportedCountries, one "name (+code)" label per country,
 * and sends the tapped country's calling code to a Delegate. The delegate is held only in a field,
 * so it is set by newInstance and set again by attachCallback after the fragment is recreated;
 * until then a tap reports nothing.
 */
package com.landavik.content.booking.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.landavik.R
import com.landavik.content.dialog.BaseDialogFragment
import java.util.Locale

/**
 * Lists the supported countries with their calling codes. A tap reports the country's code to the
 * delegate and closes the dialog.
 */
class SelectCountryCodeDialog : BaseDialogFragment() {

    interface Delegate {
        fun onCountryCodeSelected(countryCode: Int)
    }

    private var delegate: Delegate? = null

    override fun attachCallback(callback: Any): Boolean {
        // A restored dialog gets its delegate again through the host's attach hook.
        if (callback !is Delegate) return false
        delegate = callback
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context may be null here; SupportedCountries then names the countries in the default
        // locale.
        val countries = SupportedCountries(context).countries
        // Locale.US keeps the digits in ASCII whatever the device language. For example, Sweden in
        // an English locale becomes "Sweden (+46)".
        val labels = countries.map { String.format(Locale.US, "%s (+%d)", it.name, it.countryCode) }.toTypedArray()
        // which is the tapped row index, and labels is built in the order of countries, so
        // countries[which] is the matching entry. A tap on a setItems row also closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_country_code_title)
            .setItems(labels) { _, which ->
                delegate?.onCountryCodeSelected(countries[which].countryCode)
            }
            .create()
    }

    companion object {
        /**
         * Works only while this instance lives; a recreated dialog depends on attachCallback
         * instead.
         */
        fun newInstance(delegate: Delegate): SelectCountryCodeDialog =
            SelectCountryCodeDialog().apply { this.delegate = delegate }
    }
}
