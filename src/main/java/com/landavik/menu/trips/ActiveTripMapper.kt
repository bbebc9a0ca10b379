/*
 * Builds the MenuTripActive card for one PartialBooking by fetching the trip's route polyline
 * through the presenter's TripUseCase. It also uses the presenter for the address title and the
 * date description with time.
 */
package com.landavik.menu.trips

import com.landavik.booking.models.PartialBooking
import com.landavik.booking.models.TripPolyline

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class ActiveTripMapper(private val presenter: MenuTripsPresenter) :
    Function<PartialBooking, SingleSource<out MenuTripActive>> {
    override fun apply(booking: PartialBooking): SingleSource<out MenuTripActive> {
        return presenter.tripUseCase.getTripPolyline(booking)
            .onErrorReturn {
                TripPolyline(
                    booking.id(),
                    emptyList()

                )
            }
            .map {
                MenuTripActive(
                    trip = booking,
                    addressTitle = presenter.getAddressTitle(booking),
                    formattedDateDescription = presenter.getFormattedDateDescription(booking, true),
                    routeCoordinates = it.routeCoordinates,
                )
            }
    }
}
