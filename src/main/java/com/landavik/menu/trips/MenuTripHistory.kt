package com.landavik.menu.trips

import com.landavik.booking.trip.TripId

/**
 * A past trip as its row shows it.
 */
data class MenuTripHistory(
    val id: TripId,
    val title: String,
    val description: String,
    val canRate: Boolean
)
