/*
 * Holds the drawn state of one map: a marker per location type, the last address given for each
 * type, and the one route line. Each draw first removes what it replaces. Padding and camera
 * helpers reuse MapHelper.bounds and padding. Nothing here clears the map, so the holder assumes
 * it is the only code drawing on it.
 */
package com.landavik.map

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.landavik.booking.BookingLocation
import com.landavik.location.Coordinate
import com.landavik.util.MapsUtil

/**
 * Draws a trip on a map screen: one marker per kind (a new one replaces the old), the route line,
 * padding for the small or the big map, and the camera. extraTopPadding (pixels) is added above
 * the padding, e.g. for a header drawn over the map.
 */
class MapViewHolder @JvmOverloads constructor(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val mapFragment: FixedZoomMapFragment,
    private val extraTopPadding: Int = 0
) {
    /**
     * At most one marker per type; the map removal goes through the Marker held here.
     */
    private val markers = mutableMapOf<BookingLocation.Type, Marker>()
    /**
     * Addresses are kept apart from the markers, so the address-less setLocationMarker still
     * titles a replacement marker with the last address of its type.
     */
    private val addresses = mutableMapOf<BookingLocation.Type, String>()
    /**
     * This is the line currently drawn, or null when none is shown.
     */
    private var route: Polyline? = null

    /**
     * The value is read from and written to the map's UI settings, not stored here.
     */
    var enableUserInteraction: Boolean
        get() = googleMap.uiSettings.isAllGesturesEnabled
        set(value) {
            googleMap.uiSettings.isAllGesturesEnabled = value
        }

    fun setBigMapPadding() = setPadding(BIG_PADDING_DP)

    fun setSmallMapPadding() = setPadding(SMALL_PADDING_DP)

    private fun setPadding(dp: Int) {
        val padding = MapHelper.padding(context, dp)
        // Example: 16 dp at density 2 is 32 px; with extraTopPadding 100 the map gets 32, 132, 32,
        // 32 for left, top, right and bottom.
        googleMap.setPadding(padding, padding + extraTopPadding, padding, padding)
    }

    /** Jumps to show the whole area; nothing happens without coordinates. */
    fun moveCameraToArea(coordinates: List<Coordinate>) {
        if (coordinates.isEmpty()) return
        // The 0 padding in the bounds still sits inside the map padding set by setPadding, so
        // setting the padding first frames the area inside it.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(MapHelper.bounds(coordinates), 0))
    }

    /** Moves smoothly to show the whole area; nothing happens without coordinates. */
    fun zoomCameraToArea(coordinates: List<Coordinate>) {
        if (coordinates.isEmpty()) return
        // Same framing as moveCameraToArea, but animated.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapHelper.bounds(coordinates), 0))
    }

    /** Replaces the line drawn before; color is unused (the map's default line is drawn). */
    fun showTripRoute(route: List<Coordinate>, color: Int?) {
        // The old line is removed first, so an empty route leaves no line at all.
        this.route?.remove()
        this.route = if (route.isEmpty()) null else googleMap.addPolyline(PolylineOptions().addAll(MapsUtil.latLngs(route)))
    }

    fun setLocationMarker(type: BookingLocation.Type, coordinate: Coordinate) {
        // Removing from the map returns the old marker, if any, which is then taken off the map.
        markers.remove(type)?.remove()
        // The title is the stored address for the type, or the type name when there is none.
        markers[type] = googleMap.addMarker(MarkerOptions().position(MapsUtil.latLng(coordinate)).title(addresses[type] ?: type.name))
    }

    fun setLocationMarker(type: BookingLocation.Type, coordinate: Coordinate, address: String) {
        // The address is stored before the marker is drawn, so the new marker is titled with it.
        addresses[type] = address
        setLocationMarker(type, coordinate)
    }

    fun removeMarkersOfType(type: BookingLocation.Type) {
        markers.remove(type)?.remove()
        // The address is dropped too, so a later marker of this type is titled with the type name.
        addresses.remove(type)
    }

    /** Shows the last known address on each address marker. */
    fun updateLocationMarkersWithAddress() {
        // Only markers that exist are updated; a marker of a type with no stored address keeps its
        // title.
        addresses.forEach { (type, address) -> markers[type]?.title = address }
    }

    private companion object {
        /**
         * Both paddings are in dp and are converted to pixels in setPadding.
         */
        const val BIG_PADDING_DP = 48
        const val SMALL_PADDING_DP = 16
    }
}
