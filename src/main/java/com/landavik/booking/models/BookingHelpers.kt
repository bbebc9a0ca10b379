/*
 * Chooses the label that identifies a booking's car; empty strings count as unknown, so
 * registration "" with vehicle id "V7" yields "V7", and two empty values yield null.
 */
package com.landavik.booking.models

/**
 * Static helpers over a Booking.
 */
object BookingHelpers {

    /**
     * What identifies the car to the traveller: its registration number, else the company's
     * vehicle id; null when neither is known.
     */
    @JvmStatic
    fun getVehicleIdentification(booking: Booking): String? {
        val registrationNumber = booking.deliveryCompanyInformation().registrationNumber
        return if (!registrationNumber.isNullOrEmpty()) registrationNumber else booking.vehicleId()?.takeIf { it.isNotEmpty() }
    }
}
