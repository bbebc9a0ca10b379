/*
 * Declares the in-memory trip store: a list of active trips, a list of past trips and one full
 * booking stream per trip id. Writers push values through the set methods and readers subscribe to
 * the Flowables.
 */
package com.landavik.booking.repository

import com.landavik.booking.models.Booking
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.trip.TripId
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Trips kept on the device while the app runs: the active trips, the loaded pages of past trips and
 * every trip fetched in full. Each stream replays its latest value.
 */
interface BookingRepository {

    val activeTrips: Flowable<List<PartialBooking>>

    fun setActiveTrips(trips: List<PartialBooking>)

    /** Replaces the active trip with the same id; a trip no longer active leaves the list. */
    fun updateActiveTrip(trip: PartialBooking)

    val pastTrips: Flowable<List<PartialBooking>>

    fun setPastTrips(trips: List<PartialBooking>)

    /**
     * Returns one stream per trip id; it emits once setBooking stores that trip.
     */
    fun booking(tripId: TripId): Flowable<Booking>

    fun setBooking(booking: Booking)

    fun removeAllBookings(): Completable

    fun removeAllPartialBookings(): Completable

    fun clearBookingData(): Completable
}
