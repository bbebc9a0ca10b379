/*
 * Every back-end call goes through apiTransformer.result or completion. JSON models are mapped to
 * domain objects before anything reaches bookingRepository, the one store that all streams read
 * from. Fetches write to the repository in doOnSuccess, so a value is stored only after a
 * successful call and only when something subscribes. Apart from the repository, the only state
 * kept here is the activeTripsFetched flag.
 */
package com.landavik.trips

import com.landavik.booking.BookingTrip
import com.landavik.booking.models.Booking
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.models.TripPolyline
import com.landavik.booking.repository.BookingRepository
import com.landavik.booking.trip.TripId
import com.landavik.network.ApiTransformer
import com.landavik.network.CoreApiClientInterface
import com.landavik.network.completion
import com.landavik.network.result
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TripUseCaseImpl @Inject constructor(
    private val api: CoreApiClientInterface,
    private val apiTransformer: ApiTransformer,
    private val bookingRepository: BookingRepository
) : TripUseCase {

    /**
     * The paginator gets the history call as its page fetcher, already mapped to list rows, and
     * writes into the same repository.
     */
    override val partialBookingPaginator = PartialBookingsPaginator(
        { page, size -> apiTransformer.result(api.getBookingHistory(page, size)).map { list -> list.map { it.toPartialBooking() } } },
        bookingRepository
    )

    // Nothing fetched yet (e.g. Profile › Delete account before the trips list): the first subscriber fetches once.
    override val activeTripsStream: Flowable<List<PartialBooking>> = bookingRepository.activeTrips.mergeWith(
        Completable.defer { if (activeTripsFetched) Completable.complete() else fetchActiveTrips().ignoreElement().onErrorComplete() })

    /**
     * Set by any successful fetchActiveTrips and read lazily when activeTripsStream is subscribed;
     * volatile so a write from the fetching thread is seen by the next subscriber.
     */
    @Volatile
    private var activeTripsFetched = false

    /**
     * On failure nothing is stored and the flag stays false, so activeTripsStream tries again for
     * its next subscriber.
     */
    override fun fetchActiveTrips(): Single<List<PartialBooking>> = apiTransformer.result(api.getActiveBookings(true))
        .map { list -> list.map { it.toPartialBooking() } }
        .doOnSuccess { activeTripsFetched = true; bookingRepository.setActiveTrips(it) }

    /**
     * Example with 5000 ms: fetches start at 0, 5 s, 10 s and so on. Ticks that arrive while a
     * fetch is still running are dropped rather than queued, so fetches never overlap. The first
     * version with an inactive status is still emitted before the stream completes. Any failed
     * fetch ends the stream with that error.
     */
    override fun monitorBookingUntilInactive(tripId: TripId, timeBetweenMillis: Long): Flowable<Booking> =
        Flowable.interval(0, timeBetweenMillis, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .concatMapSingle { fetchBookingTripWithDirections(tripId) }
            .doOnNext { bookingRepository.updateActiveTrip(it.toPartialBooking()) }
            .takeUntil { !it.status().isActive }

    override fun getBookingStreamWithDirections(tripId: TripId): Flowable<Booking> = bookingRepository.booking(tripId)

    override fun fetchBookingTripWithDirections(tripId: TripId): Single<Booking> =
        apiTransformer.result(api.getBooking(tripId.id, true))
            .map { it.toBooking() }
            .doOnSuccess { bookingRepository.setBooking(it) }

    override fun getTripPolyline(booking: PartialBooking): Single<TripPolyline> =
        apiTransformer.result(api.getTripPolyline(booking.id().id)).map { it.toTripPolyline() }

    /**
     * The refetch replaces the stored trip, so its stream shows the server's state after the
     * update.
     */
    override fun updateBooking(trip: BookingTrip): Completable =
        apiTransformer.completion(api.updateBooking(trip.tripId.id, UpdateBookingRequestModel(trip.canLeaveFeedback)))
            .andThen(fetchBookingTripWithDirections(trip.tripId).ignoreElement())

    override fun sendActiveBookingConfirmationTo(tripId: TripId, email: String): Completable =
        apiTransformer.completion(api.sendBookingReceipt(tripId.id, ReceiptRequestModel(email)))

    override fun cancel(tripId: TripId, reason: String): Completable =
        apiTransformer.completion(api.cancelBooking(tripId.id, CancelRequestModel(reason)))
            .andThen(fetchActiveTrips().ignoreElement())

    /**
     * Only the past-trips list is changed locally; the trip's own stream keeps its last fetched
     * value until the trip is fetched again.
     */
    override fun rate(tripId: TripId, stars: Int, comment: String): Completable =
        apiTransformer.completion(api.rateBooking(tripId.id, RatingRequestModel(stars, comment)))
            .doOnComplete { partialBookingPaginator.markRated(tripId) }
}
