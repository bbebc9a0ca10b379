package com.landavik.content.booking.dialog

import androidx.annotation.DrawableRes

/**
 * A country the phone input supports. The flag is a plain placeholder drawable, one colour per country.
 */
data class SupportedCountry(
    val countryCode: Int,
    val regionCode: String,
    val name: String,
    @DrawableRes val flagResKey: Int
)
