package com.landavik.content.booking.dialog

import androidx.annotation.StringRes
import com.landavik.fleet.OptionType

/**
 * Names of the car options a booking lists as trip attributes.
 */
object CarOptionResources {
    /**
     * The option's title, or 0 for an attribute that is not a known option.
     */
    @JvmStatic
    @StringRes
    fun getCarOptionsName(tripAttribute: String): Int =
        if (OptionType.validValue(tripAttribute)) OptionType.valueOf(tripAttribute).title else 0
}
