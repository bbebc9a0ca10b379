/*
 * Turns one booking's times into the text for a trip's time summary: a collapsed title and
 * subtitle line, and an expanded list of label and value rows. Every formatted string is computed
 * once, when the model is built, from the booking's pickup, arrival, destination, creation and
 * duration values. The three methods then only choose among those strings by trip status and by
 * whether the booking is pre-booked. Callers pass a Translate on each call, which fills string
 * resources with those values. An expanded title uses one fixed heading and leaves the subtitle
 * empty, so the detail comes from the list instead.
 */
package com.landavik.menu.trips

import com.landavik.R
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripStatus
import com.landavik.content.booking.dialog.DetailsInfoAdapter.DetailInfoItem
import com.landavik.util.Translate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Holds no mutable state, so a changed booking needs a new instance. All fields are read from the
 * booking in declaration order during construction, before any method can run, so fields declared
 * after the methods are still ready when the methods use them.
 */
class TimeInfoDisplayModel(private val booking: Booking) {

    /**
     * Produces date values such as "5 Mar, 14:05", while the time formatter below gives only
     * "14:05" for short subtitles.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormat.forPattern("d MMM, HH:mm")
    private val timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")

    private val bookedDestinationDate = dateFormatter.print(booking.arrivalTime())
    private val bookedDestinationTime = timeFormatter.print(booking.arrivalTime())


    /**
     * The estimated arrival is the actual pickup plus the trip duration, so a pickup at 14:05 with
     * 20 minutes prints "5 Mar, 14:25". With no pickup, or a duration of zero or less, it stays
     * empty, and callers test for emptiness to hide the row.
     */
    private val etaDestinationDate = if (booking.actualPickupTime() == null || booking.tripDurationInMinutes() <= 0) {
        ""
    } else {
        val actualPickupTime = booking.actualPickupTime()
        dateFormatter.print(actualPickupTime?.plusMinutes(booking.tripDurationInMinutes()))
    }

    fun getTitle(isExpanded: Boolean, translate: Translate): String {

        return if (isExpanded) {
            translate.fromId(R.string.summary_time_booking_title)
        } else {
            // These statuses show the booked pickup for pre-booked trips and an
            // as-soon-as-possible text otherwise.
            when (booking.status()) {
                TripStatus.Pending, TripStatus.Idle, TripStatus.SearchingForCar, TripStatus.SearchingNewCab, TripStatus.Unknown -> {
                    if (booking.isPreBooked) {
                        translate.fromId(R.string.summary_time_departure_date, bookedPickupTime)
                    } else {
                        translate.fromId(R.string.summary_time_asap_departure)
                    }
                }
                // The arrival estimate is bucketed: -1 and 0 give the generic on-its-way text, 1
                // to 30 and 31 to 60 each give a fixed near-arrival text, and larger values are
                // divided by 60 and rounded up, so 61 gives 2 and 150 gives 3.
                TripStatus.Underway ->
                    when (booking.estimatedTimeToArrival()) {
                        -1, 0 -> {
                            translate.fromId(R.string.booking_short_status_caronitsway)
                        }
                        in 1..30 -> {
                            translate.fromId(R.string.activetrip_status_cararrives_now)
                        }
                        in 31..60 -> {
                            translate.fromId(R.string.activetrip_status_cararrives_1min)
                        }
                        else -> translate.fromId(
                            R.string.summary_time_arrives_minutes,
                            Math.ceil((booking.estimatedTimeToArrival() / 60.0f).toDouble()).toInt()
                        )
                    }

                // Prefers the computed arrival time; when that is empty, the title falls back to
                // the actual pickup, which may itself be an empty string.
                TripStatus.WithCustomer -> if (etaDestinationTime.isNotEmpty()) {
                    translate.fromId(R.string.summary_time_at_destination, etaDestinationTime)
                } else {
                    translate.fromId(R.string.summary_time_trip_started_date, actualPickupTime)
                }
                // Only pre-booked completed trips name a date here, and it is the actual pickup
                // rather than the booked one.
                TripStatus.Completed -> if (booking.isPreBooked) {
                    translate.fromId(R.string.summary_time_departure_date, actualPickupTime)
                } else {
                    translate.fromId(R.string.summary_time_direct_booking)
                }
                else -> if (booking.isPreBooked) {
                    // Any status not matched above uses the booked pickup, but only for pre-booked
                    // trips.
                    translate.fromId(R.string.summary_time_departure_date, bookedPickupTime)
                } else {
                    translate.fromId(R.string.summary_time_direct_booking)
                }
            }
        }
    }

    /**
     * Complements the collapsed title for the same status.
     */
    fun getSubTitle(isExpanded: Boolean, translate: Translate): String {

        return if (isExpanded) {
            ""
        } else {
            when (booking.status()) {
                TripStatus.Pending, TripStatus.Idle, TripStatus.SearchingForCar, TripStatus.SearchingNewCab, TripStatus.Unknown -> {
                    if (booking.isPreBooked) {
                        translate.fromId(R.string.summary_time_estimated_arrival_time, bookedDestinationTime)
                    } else {
                        // A missing estimated duration was turned into 0 further down, so that
                        // case yields an empty subtitle instead of zero minutes.
                        if (estimatedTripDurationMinutes > 0) {
                            translate.fromId(R.string.summary_time_duration_minutes, estimatedTripDurationMinutes)
                        } else {
                            ""
                        }
                    }

                }
                // Completed trips show the actual arrival when pre-booked, otherwise the actual
                // pickup.
                TripStatus.Completed ->
                    if (booking.isPreBooked) {
                        translate.fromId(R.string.summary_time_arrived_destination_date, actualDestinationTime)
                    } else {
                        translate.fromId(R.string.summary_time_departure_date, actualPickupTime)
                    }
                // While underway, the subtitle shows an arrival estimate only once one can be
                // derived from an actual pickup; otherwise it is blank.
                TripStatus.Underway ->
                    if (etaDestinationTime.isNotEmpty()) {
                        translate.fromId(R.string.summary_time_at_destination, etaDestinationTime)
                    } else ""
                TripStatus.WithCustomer -> ""

                else -> if (booking.isPreBooked) {
                    translate.fromId(R.string.summary_time_order_placed_date, createdDate)
                } else {
                    translate.fromId(R.string.summary_time_order_placed_date, createdDate)
                }
            }
        }
    }

    /**
     * Follows the same rule as etaDestinationDate but prints only the time, so the two are always
     * empty or non-empty together.
     */
    private val etaDestinationTime = if (booking.actualPickupTime() == null || booking.tripDurationInMinutes() <= 0) {
        ""
    } else {
        val actualPickupTime = booking.actualPickupTime()
        timeFormatter.print(actualPickupTime?.plusMinutes(booking.tripDurationInMinutes()))
    }

    /**
     * Unlike the fields around it, a missing actual pickup becomes an empty string rather than
     * being handed to the formatter.
     */
    private val actualPickupTime = booking.actualPickupTime()?.let { dateFormatter.print(it) }.orEmpty()
    private val actualDestinationTime = dateFormatter.print(booking.actualDestinationTime())
    private val createdDate = dateFormatter.print(booking.createdDate())
    private val bookedPickupTime = dateFormatter.print(booking.bookedPickupTime())
    /**
     * Null becomes 0, and every use checks for a value above 0 before showing a duration.
     */
    private val estimatedTripDurationMinutes = booking.estimatedTripDurationMinutes() ?: 0

    /**
     * Builds rows as alternating items: a label alone, then its value with the extra arguments.
     * Statuses without a branch get an empty list.
     */
    fun getListItems(translate: Translate): List<DetailInfoItem> {
        val list = mutableListOf<DetailInfoItem>()
        when (booking.status()) {

            // Unlike in the title and subtitle, Underway is grouped with the waiting statuses
            // here, so an underway trip lists its booked or ASAP departure rather than an arrival
            // estimate.
            TripStatus.Pending, TripStatus.Idle, TripStatus.SearchingForCar, TripStatus.SearchingNewCab, TripStatus.Underway, TripStatus.Unknown -> {
                if (booking.isPreBooked) {
                    //Detail item 1
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_departure)))
                    list.add(DetailInfoItem(bookedPickupTime, null, true, true))
                    //Detail item 2
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_estimated_arrival)))
                    list.add(DetailInfoItem(bookedDestinationDate, null, true, true))
                    //Detail item 3
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_order_placed)))
                    list.add(DetailInfoItem(createdDate, null, true, true))
                } else {
                    //Detail item 1
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_departure)))
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_asap), null, true, true))
                    //Detail item 2
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_order_placed)))
                    list.add(DetailInfoItem(createdDate, null, true, true))
                    //Detail item 3
                    if (estimatedTripDurationMinutes > 0) {
                        // The duration pair appears only when a positive estimated duration
                        // exists, the same rule the subtitle uses.
                        list.add(DetailInfoItem(translate.fromId(R.string.summary_time_duration_minutes_eta)))
                        list.add(DetailInfoItem(translate.fromId(R.string.summary_time_duration_minutes_label,estimatedTripDurationMinutes), null, true, true))
                    }
                }
            }
            // Lists the booked departure only for pre-booked trips, then the actual start, then
            // the estimated arrival only when it could be computed, then the order time.
            TripStatus.WithCustomer -> {
                //Detail item 1
                if (booking.isPreBooked) {
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_departure_booked)))
                    list.add(DetailInfoItem(bookedPickupTime, null, true, true))
                }
                list.add(DetailInfoItem(translate.fromId(R.string.summary_time_trip_started)))
                list.add(DetailInfoItem(actualPickupTime, null, true, true))
                //Detail item 2
                if (etaDestinationDate.isNotEmpty()) {
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_estimated_arrival)))
                    list.add(DetailInfoItem(etaDestinationDate, null, true, true))
                }
                //Detail item 3
                list.add(DetailInfoItem(translate.fromId(R.string.summary_time_order_placed)))
                list.add(DetailInfoItem(createdDate, null, true, true))
            }

            // Keeps the same order as the trip in progress, but always shows the actual arrival in
            // place of the estimate.
            TripStatus.Completed -> {
                //Detail item 1
                if (booking.isPreBooked) {
                    list.add(DetailInfoItem(translate.fromId(R.string.summary_time_departure_booked)))
                    list.add(DetailInfoItem(bookedPickupTime, null, true, true))
                }
                list.add(DetailInfoItem(translate.fromId(R.string.summary_time_trip_started)))
                list.add(DetailInfoItem(actualPickupTime, null, true, true))
                //detail item 2
                list.add(DetailInfoItem(translate.fromId(R.string.summary_time_arrived_destination)))
                list.add(DetailInfoItem(actualDestinationTime, null, true, true))
                //detail item 3
                list.add(DetailInfoItem(translate.fromId(R.string.summary_time_order_placed)))
                list.add(DetailInfoItem(createdDate, null, true, true))
            }
            else -> {
            }
        }
        // Each call builds and returns a new list, so callers never share rows between calls.
        return list
    }
}
