/*
 * Implements the trip store with BehaviorProcessors, so each subscriber first gets the latest
 * value and then every later one. Full bookings get one processor per TripId, created on the first
 * read or write. The exposed Flowables keep only the newest value for slow consumers.
 */
package com.landavik.booking.repository

import com.landavik.booking.models.Booking
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.trip.TripId
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

class BookingRepositoryImpl @Inject constructor() : BookingRepository {

    private val active = BehaviorProcessor.create<List<PartialBooking>>()
    private val past = BehaviorProcessor.create<List<PartialBooking>>()
    private val bookings = mutableMapOf<TripId, BehaviorProcessor<Booking>>()

    override val activeTrips: Flowable<List<PartialBooking>> = active.onBackpressureLatest()

    override fun setActiveTrips(trips: List<PartialBooking>) = active.onNext(trips)

    @Synchronized
    override fun updateActiveTrip(trip: PartialBooking) {
        // Before the first setActiveTrips call there is no list to update, so the call does
        // nothing.
        val trips = active.value ?: return
        val updated = if (trip.status().isActive) {
            trips.map { if (it.id() == trip.id()) trip else it }
        } else {
            trips.filter { it.id() != trip.id() }
        }
        // Lists compare by content, so an active trip missing from the list causes no emission;
        // for example [A, B] with B now Completed emits [A].
        if (updated != trips) active.onNext(updated)
    }

    override val pastTrips: Flowable<List<PartialBooking>> = past.onBackpressureLatest()

    override fun setPastTrips(trips: List<PartialBooking>) = past.onNext(trips)

    /**
     * Synchronized so that two callers for the same id share one processor; booking() may
     * subscribe before setBooking fills it.
     */
    @Synchronized
    private fun processor(tripId: TripId): BehaviorProcessor<Booking> =
        bookings.getOrPut(tripId) { BehaviorProcessor.create() }

    override fun booking(tripId: TripId): Flowable<Booking> = processor(tripId).onBackpressureLatest()

    override fun setBooking(booking: Booking) = processor(booking.id()).onNext(booking)

    /**
     * Runs only on subscribe. Streams handed out earlier stay on the dropped processors, and later
     * setBooking calls feed new ones.
     */
    override fun removeAllBookings(): Completable = Completable.fromAction {
        synchronized(this) { bookings.clear() }
    }

    override fun removeAllPartialBookings(): Completable = Completable.fromAction {
        active.onNext(emptyList())
        past.onNext(emptyList())
    }

    /** Nothing else about bookings is kept on the device. */
    override fun clearBookingData(): Completable = Completable.complete()
}
