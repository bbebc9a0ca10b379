/*
 * Pairs a time type with an optional time; asap fixes the type to ASAP with no time, while create
 * accepts any pair without checking it.
 */
package com.landavik.booking

import org.joda.time.DateTime

/**
 * When a new booking should take place. An ASAP booking has no time.
 */
data class BookingTime(val timeType: BookingTimeType, val time: DateTime?) {

    companion object {
        @JvmStatic
        fun create(timeType: BookingTimeType, time: DateTime?): BookingTime = BookingTime(timeType, time)

        @JvmStatic
        fun asap(): BookingTime = BookingTime(BookingTimeType.ASAP, null)
    }
}
