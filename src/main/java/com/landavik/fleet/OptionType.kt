/*
 * Each option pairs the title and description strings shown for it, and the enum names double as
 * the server's ids, so renaming an entry changes which id it matches.
 */
package com.landavik.fleet

import androidx.annotation.StringRes
import com.landavik.R

/**
 * Options that can be ordered with a trip; the names are the ids the server sends.
 */
enum class OptionType(@StringRes val title: Int, @StringRes val description: Int) {
    ANIMAL(R.string.option_animal_title, R.string.option_animal_description),
    CHILD_SEAT(R.string.option_child_seat_title, R.string.option_child_seat_description),
    LARGE_LUGGAGE(R.string.option_large_luggage_title, R.string.option_large_luggage_description),
    WHEELCHAIR(R.string.option_wheelchair_title, R.string.option_wheelchair_description),
    STATION_WAGON(R.string.option_station_wagon_title, R.string.option_station_wagon_description);

    /**
     * validValue compares names exactly and case-sensitively, so "animal" gives false; call it
     * before valueOf on an id that comes from the server.
     */
    companion object {
        /**
         * True when the id names one of the options above, so valueOf will not throw.
         */
        @JvmStatic
        fun validValue(id: String): Boolean = entries.any { it.name == id }
    }
}
