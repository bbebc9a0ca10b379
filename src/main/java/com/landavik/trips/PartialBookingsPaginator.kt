/*
 * Page numbers start at 0 and advance only when onPageLoaded accepts a page. onPageLoaded also
 * republishes the whole accumulated list to bookingRepository. partialBookingStream reads that
 * list back from the repository, so callers observe the repository and not the result of
 * loadNextPage. All mutable state is guarded by the object's monitor, and isLimitReached is
 * volatile so it can be read without locking.
 */
package com.landavik.trips

import com.landavik.booking.models.PartialBooking
import com.landavik.booking.repository.BookingRepository
import com.landavik.booking.trip.TripId
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Loads the traveller's past trips page by page. A page shorter than the page size is the last
 * one. reset() starts over: the next page loaded replaces the list instead of extending it.
 */
class PartialBookingsPaginator(
    private val fetchPage: (page: Int, size: Int) -> Single<List<PartialBooking>>,
    private val bookingRepository: BookingRepository,
    private val pageSize: Int = PAGE_SIZE
) {
    private var nextPage = 0
    private var loaded: List<PartialBooking> = emptyList()

    @Volatile
    var isLimitReached: Boolean = false
        private set

    fun partialBookingStream(): Flowable<List<PartialBooking>> = bookingRepository.pastTrips

    @Synchronized
    fun reset() {
        nextPage = 0
        isLimitReached = false
    }

    /**
     * The page number is read when the Completable is subscribed, not when loadNextPage is called.
     * Two loads started before either finishes therefore ask for the same page, and the later
     * arrival is dropped because nextPage has already moved on.
     */
    fun loadNextPage(): Completable = Single.defer {
        val page = synchronized(this) { nextPage }
        fetchPage(page, pageSize).doOnSuccess { trips -> onPageLoaded(page, trips) }
    }.ignoreElement()

    @Synchronized
    private fun onPageLoaded(page: Int, trips: List<PartialBooking>) {
        // A page that no longer follows (a reset came in between) is dropped.
        if (page != nextPage) return
        // Page 0 replaces the list instead of appending to it, which is how reset takes effect
        // without clearing loaded itself.
        loaded = if (page == 0) trips else loaded + trips
        nextPage = page + 1
        // Example with a size of 10: pages 0 and 1 of ten trips each give 20 rows and nextPage 2.
        // A third page of 4 trips gives 24 rows and sets the limit.
        isLimitReached = trips.size < pageSize
        bookingRepository.setPastTrips(loaded)
    }

    /** The trip was rated: its row no longer offers rating. */
    @Synchronized
    fun markRated(tripId: TripId) {
        // Only the in-memory list changes, matched by id. An id that is not loaded changes
        // nothing, but the list is still republished.
        loaded = loaded.map { if (it.id() == tripId) it.copy(canLeaveFeedback = false) else it }
        bookingRepository.setPastTrips(loaded)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
