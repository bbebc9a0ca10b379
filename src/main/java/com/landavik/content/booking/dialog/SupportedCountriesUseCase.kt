/*
 * Each read builds a fresh SupportedCountries and maps the default locale's region to its calling
 * code.
 */
package com.landavik.content.booking.dialog

import android.content.Context
import java.util.Locale
import javax.inject.Inject

/**
 * Local only: the default country code of the phone input is the device's country when it is
 * supported, else the first supported country.
 */
class SupportedCountriesUseCase @Inject constructor(private val context: Context) {

    val defaultCountryCode: Int
        get() {
            val countries = SupportedCountries(context)
            // For example, region NO gives 47, while region FR or an empty region falls back to
            // the first entry, 46.
            val country = countries.getByRegionCode(Locale.getDefault().country) ?: countries.countries.first()
            return country.countryCode
        }
}
