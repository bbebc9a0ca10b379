/*
 * Wraps the server's trip id string; equality compares that string.
 */
package com.landavik.booking.trip

/**
 * Identifies one trip (booking) on the server.
 */
data class TripId(val id: String) {

    companion object {
        @JvmStatic
        fun create(id: String): TripId = TripId(id)
    }
}
