package com.landavik.booking

import com.landavik.location.Coordinate

/**
 * One stop of a trip route: its title (as shown in lists) and where it is.
 */
data class BookingLocation(val title: String, val coordinate: Coordinate) {

    /**
     * Kinds of map markers a stop is drawn with.
     */
    enum class Type { FROM, FROM_ADDRESS, TO, TO_SIMPLE_DOT, TO_ADDRESS, VIA }
}
