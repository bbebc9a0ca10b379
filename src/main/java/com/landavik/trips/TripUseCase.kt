/*
 * The contract the trip screens use. Fetch methods return Single or Completable and also write
 * what they get into shared storage, while the stream methods replay that storage. A screen
 * therefore subscribes to a stream and triggers a fetch separately. Mutations such as cancel, rate
 * and updateBooking follow a successful call with a refetch or a local update.
 */
package com.landavik.trips

import com.landavik.booking.BookingTrip
import com.landavik.booking.models.Booking
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.models.TripPolyline
import com.landavik.booking.trip.TripId
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The traveller's trips: the active ones and pages of past ones, single trips with their route,
 * and what can be done with a trip (cancel, rate, receipt). Everything goes through the back end;
 * the streams replay what was fetched last.
 */
interface TripUseCase {

    /** Pages of past trips. */
    val partialBookingPaginator: PartialBookingsPaginator

    /** Active trips as last fetched; emits again on every fetch. */
    val activeTripsStream: Flowable<List<PartialBooking>>

    /**
     * Returns the fresh list and also feeds activeTripsStream.
     */
    fun fetchActiveTrips(): Single<List<PartialBooking>>

    /**
     * Fetches the trip now and then every timeBetweenMillis, emitting each version, until the
     * trip is no longer active. Each fetch also updates the active trips and the trip's stream.
     */
    fun monitorBookingUntilInactive(tripId: TripId, timeBetweenMillis: Long): Flowable<Booking>

    /** The trip as last fetched with its directions; emits again on every fetch. */
    fun getBookingStreamWithDirections(tripId: TripId): Flowable<Booking>

    /**
     * Also updates the stream that getBookingStreamWithDirections returns for this trip.
     */
    fun fetchBookingTripWithDirections(tripId: TripId): Single<Booking>

    fun getTripPolyline(booking: PartialBooking): Single<TripPolyline>

    /**
     * Sends the trip's feedback flag, then refetches the trip, so its stream shows the result.
     */
    fun updateBooking(trip: BookingTrip): Completable

    /**
     * Asks the back end to mail the trip's receipt to the given address; nothing is stored
     * locally.
     */
    fun sendActiveBookingConfirmationTo(tripId: TripId, email: String): Completable

    /** Cancels the trip, then refetches the active trips. */
    fun cancel(tripId: TripId, reason: String): Completable

    /** Rates the trip (1..5 stars); afterwards it can no longer be rated. */
    fun rate(tripId: TripId, stars: Int, comment: String): Completable
}
