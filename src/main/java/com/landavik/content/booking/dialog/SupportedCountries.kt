/*
 * Turns a fixed table of calling code, region code and flag drawable into SupportedCountry
 * entries, named in the first locale of the context's configuration, and finds them by either
 * code. Each instance builds its list once at construction, so names follow the locale of that
 * moment.
 */
package com.landavik.content.booking.dialog

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.landavik.R
import java.util.Locale

/**
 * The countries offered by the country code picker, named in the context's locale.
 */
class SupportedCountries(context: Context?) {

    /**
     * Without a context, the JVM default locale is used.
     */
    private val locale: Locale = context?.let { ConfigurationCompat.getLocales(it.resources.configuration)[0] } ?: Locale.getDefault()

    /**
     * A Locale with an empty language and only a region yields that country's display name; for
     * example, region SE in a Swedish locale gives Sverige.
     */
    val countries: List<SupportedCountry> = COUNTRIES.map { (countryCode, regionCode, flag) ->
        SupportedCountry(countryCode, regionCode, Locale("", regionCode).getDisplayCountry(locale), flag)
    }

    /**
     * Returns the first match in table order, or null if none matches.
     */
    fun getByCountryCode(countryCode: Int): SupportedCountry? = countries.firstOrNull { it.countryCode == countryCode }

    /**
     * Compared exactly, so the region must be upper case, as Locale.getCountry returns it.
     */
    fun getByRegionCode(regionCode: String): SupportedCountry? = countries.firstOrNull { it.regionCode == regionCode }

    companion object {
        /**
         * The order matters: it is the picker's list order, and its first entry is the fallback in
         * SupportedCountriesUseCase.
         */
        private val COUNTRIES = listOf(
            Triple(46, "SE", R.drawable.ic_flag_se),
            Triple(47, "NO", R.drawable.ic_flag_no),
            Triple(45, "DK", R.drawable.ic_flag_dk),
            Triple(358, "FI", R.drawable.ic_flag_fi),
            Triple(354, "IS", R.drawable.ic_flag_is),
            Triple(49, "DE", R.drawable.ic_flag_de),
            Triple(44, "GB", R.drawable.ic_flag_gb),
            Triple(1, "US", R.drawable.ic_flag_us)
        )
    }
}
