package com.landavik.content.booking.dialog

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.landavik.R
import java.util.Locale

/**
 * The countries offered by the country code picker, named in the context's locale.
 */
class SupportedCountries(context: Context?) {

    private val locale: Locale = context?.let { ConfigurationCompat.getLocales(it.resources.configuration)[0] } ?: Locale.getDefault()

    val countries: List<SupportedCountry> = COUNTRIES.map { (countryCode, regionCode) ->
        SupportedCountry(countryCode, regionCode, Locale("", regionCode).getDisplayCountry(locale), R.drawable.ic_flag_placeholder)
    }

    fun getByCountryCode(countryCode: Int): SupportedCountry? = countries.firstOrNull { it.countryCode == countryCode }

    fun getByRegionCode(regionCode: String): SupportedCountry? = countries.firstOrNull { it.regionCode == regionCode }

    companion object {
        private val COUNTRIES = listOf(
            46 to "SE",
            47 to "NO",
            45 to "DK",
            358 to "FI",
            354 to "IS",
            49 to "DE",
            44 to "GB",
            1 to "US"
        )
    }
}
