package com.landavik.booking

/**
 * Whether the picked time is when the car should pick up or when the traveller should arrive.
 */
enum class BookingTimeType { ASAP, PICKUP, ARRIVAL }
