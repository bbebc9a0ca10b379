/*
 * Maps each emitted list of active bookings to one list of cards, converting the bookings one at a
 * time.
 */
package com.landavik.menu.trips

import com.landavik.booking.models.PartialBooking
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Turns the active trips into cards, each with its route line, keeping their order.
 */
internal class ActiveTripsFlatMapper(private val presenter: MenuTripsPresenter) :
    Function<List<PartialBooking>, Publisher<List<MenuTripActive>>> {

    /**
     * concatMapSingle waits for each ActiveTripMapper result before it starts the next one, so the
     * cards keep the booking order. toList emits once, after all of them finish, and an empty
     * input emits an empty list.
     */
    override fun apply(trips: List<PartialBooking>): Publisher<List<MenuTripActive>> =
        Flowable.fromIterable(trips)
            .concatMapSingle(ActiveTripMapper(presenter))
            .toList()
            .toFlowable()
}
