/*
 * Drives the trip map. The presenter subscribes to a trip's booking stream with directions, keeps
 * the latest booking, and draws pickup, via and destination markers and frames the camera once
 * both the booking and a map holder are present. Drawing is started by setMap or by the first
 * booking, and whichever arrives second does the work. Zooming to the route also waits for
 * onCardReady. stop() clears the map and ends the subscription.
 */
package com.landavik.menu.trips

import com.landavik.arch.MVPView
import com.landavik.booking.BookingLocation
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId
import com.landavik.location.Coordinate
import com.landavik.map.MapViewHolder
import com.landavik.models.address.StreetLocation
import com.landavik.models.address.StreetLocationAddress
import com.landavik.trips.TripUseCase
import com.landavik.util.MapsUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import javax.inject.Inject

class MenuMapPresenter @Inject constructor(
    private val tripUseCase: TripUseCase
) {

    private var mapViewHolder: MapViewHolder? = null

    private var booking: Booking? = null
    /**
     * Gates the route zoom; nothing in this class resets it after onCardReady sets it.
     */
    private var cardReady: Boolean = false

    private var bookingDisposable: Disposable = Disposables.disposed()

    fun init(tripId: String) {
        // Each call ends and replaces the stored subscription. Errors are only logged, so the map
        // keeps its last state.
        bookingDisposable.dispose()
        bookingDisposable = tripUseCase.getBookingStreamWithDirections(TripId(tripId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              {
                    onBookingUpdated(it)
                },
                { e ->
                    Timber.e(e, "Network error")
                }
            )
    }

    /**
     * Only the first booking triggers a draw. Later emissions replace the stored booking, which
     * the next setMap or route zoom then uses, but they do not redraw on their own.
     */
    private fun onBookingUpdated(booking: Booking) {
        val oldBooking = this.booking
        this.booking = booking
        if (oldBooking == null) {
            initMap()
        }
    }

    fun setMap(mapViewHolder: MapViewHolder) {
        this.mapViewHolder = mapViewHolder
        initMap()
    }

    fun stop() {
        mapViewHolder = null
        bookingDisposable.dispose()
    }

    /**
     * Returns early until both the map holder and a booking exist, so setMap and the first booking
     * may arrive in either order.
     */
    private fun initMap() {
        val mapViewHolder = this.mapViewHolder ?: return
        val booking = this.booking ?: return

        // Frames the booking's overall area first; when route coordinates exist and the card is
        // ready, the route zoom below then replaces this framing.
        mapViewHolder.moveCameraToArea(booking.route().toCoordinates())

        if (booking.routeCoordinates() != null) {
            moveCameraToRoute()
        }

        mapViewHolder.setBigMapPadding()

        // Each stop is compared to StreetLocation.EMPTY. A present stop gets its markers set, and
        // an absent one has its marker types removed so markers from an earlier booking do not
        // linger.
        if (booking.fromAddress() != StreetLocation.EMPTY) {
            // The pickup gets two markers at the same coordinate, a plain one and one labelled
            // with the street name.
            mapViewHolder.setLocationMarker(BookingLocation.Type.FROM, booking.fromAddress().coordinate)
            mapViewHolder.setLocationMarker(
              BookingLocation.Type.FROM_ADDRESS,
              booking.fromAddress().coordinate,
              getAddressByType(booking, BookingLocation.Type.FROM_ADDRESS)
            )
        } else {
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.FROM)
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.FROM_ADDRESS)
        }

        if (booking.toAddress() != StreetLocation.EMPTY) {
            mapViewHolder.setLocationMarker(BookingLocation.Type.TO_SIMPLE_DOT, booking.toAddress().coordinate)
            mapViewHolder.setLocationMarker(
              BookingLocation.Type.TO_ADDRESS,
              booking.toAddress().coordinate,
              getAddressByType(booking, BookingLocation.Type.TO_ADDRESS)
            )
        } else {
            // Clears TO as well as the two types set above, so a TO marker is also removed when
            // there is no destination.
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.TO)
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.TO_SIMPLE_DOT)
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.TO_ADDRESS)
        }

        if (booking.viaAddress() != StreetLocation.EMPTY) {
            mapViewHolder.setLocationMarker(BookingLocation.Type.VIA, booking.viaAddress().coordinate)
        } else {
            mapViewHolder.removeMarkersOfType(BookingLocation.Type.VIA)
        }

        mapViewHolder.updateLocationMarkersWithAddress()
    }

    /**
     * Only FROM_ADDRESS and TO_ADDRESS map to an address, which is cast to StreetLocationAddress;
     * any other type, or a null street name, yields an empty string.
     */
    private fun getAddressByType(trip: Booking, type: BookingLocation.Type): String {
        val address = when (type) {
            BookingLocation.Type.FROM_ADDRESS -> trip.fromAddress() as StreetLocationAddress
            BookingLocation.Type.TO_ADDRESS -> trip.toAddress() as StreetLocationAddress
            else -> null
        }

        return address?.streetName ?: ""
    }

    private fun moveCameraToRoute() {
        val mapViewHolder = this.mapViewHolder ?: return
        val booking = this.booking ?: return

        // Without the ready flag this returns quietly; onCardReady calls it again once the flag is
        // set.
        if (!cardReady) return

        // Null route coordinates are treated as an empty list.
        val routeCoordinates = MapsUtil.modelToCoordinates(booking.routeCoordinates() ?: listOf())
        mapViewHolder.showTripRoute(routeCoordinates, null)

        // Stops use the has* checks rather than the EMPTY comparison and are added in pickup, via,
        // destination order.
        val locationMarkers: ArrayList<Coordinate> = arrayListOf()
        if (booking.hasFromAddress()) {
            locationMarkers.add(booking.fromAddress().coordinate)
        }
        if (booking.hasViaAddress()) {
            locationMarkers.add(booking.viaAddress().coordinate)
        }
        if (booking.hasToAddress()) {
            locationMarkers.add(booking.toAddress().coordinate)
        }

        // The zoom covers the route points plus the stop coordinates, so stops off the line still
        // fit. For example, 40 route points and 3 stops give 43 coordinates to frame.
        mapViewHolder.zoomCameraToArea(routeCoordinates + locationMarkers)
    }

    /**
     * Calling this before the map or booking is present only sets the flag, because
     * moveCameraToRoute returns early.
     */
    fun onCardReady() {
        cardReady = true
        moveCameraToRoute()
    }

    interface View : MVPView
}
