/*
 * Turns each emitted list of past bookings into history rows synchronously, using presenter
 * helpers for the title and date text.
 */
package com.landavik.menu.trips

import com.landavik.booking.models.PartialBooking
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Turns the loaded pages of past trips into rows.
 */
internal class TripHistoryFlatMapper(private val presenter: MenuTripsPresenter) :
    Function<List<PartialBooking>, Publisher<List<MenuTripHistory>>> {

    /**
     * Flowable.just emits exactly one list per input, in booking order, and an empty input gives
     * one empty list. Dates leave out the time, and canRate follows canLeaveFeedback.
     */
    override fun apply(trips: List<PartialBooking>): Publisher<List<MenuTripHistory>> =
        Flowable.just(trips.map {
            MenuTripHistory(
                id = it.id(),
                title = presenter.getAddressTitle(it),
                description = presenter.getFormattedDateDescription(it, includeTime = false),
                canRate = it.canLeaveFeedback()
            )
        })
}
