/*
 * A helper built per map. Its constructor clears the map, so markers, route and camera calls made
 * after that start from an empty map. The bounds and padding helpers in its companion are shared
 * with MapViewHolder.
 */
package com.landavik.map

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.landavik.booking.BookingLocation
import com.landavik.location.Coordinate
import com.landavik.util.MapsUtil

/**
 * Draws a trip on the small map of a list row: stop markers, the route line and a camera that
 * shows all of them. Each helper draws afresh, so what was drawn before is cleared.
 */
class MapHelper(private val context: Context, private val googleMap: GoogleMap) {

    init {
        // Clearing wipes everything on this map, including anything other code drew, so build the
        // helper before the set and show calls, never after.
        googleMap.clear()
    }

    fun setLocationMarker(type: BookingLocation.Type, coordinate: Coordinate) {
        // The marker's title is the enum name of the location type.
        googleMap.addMarker(MarkerOptions().position(MapsUtil.latLng(coordinate)).title(type.name))
    }

    /** An empty route draws nothing. */
    fun showTripRoute(route: List<Coordinate>) {
        if (route.isEmpty()) return
        // Each call adds another line, because this helper does not remove earlier ones.
        googleMap.addPolyline(PolylineOptions().addAll(MapsUtil.latLngs(route)))
    }

    /** Without coordinates the camera stays where it is. */
    fun zoomCameraToCoordinates(coordinates: List<Coordinate>) {
        if (coordinates.isEmpty()) return
        // A bounds camera update with padding needs the map view laid out, which is what
        // FixedZoomMapFragment.getMapAsyncAfterLayout waits for.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds(coordinates), padding(context, ROW_PADDING_DP)))
    }

    companion object {
        private const val ROW_PADDING_DP = 24

        /**
         * The fold starts from an empty builder and includes each point. build fails with no
         * points, which is why every caller returns early on an empty list; a single point gives
         * bounds of zero size.
         */
        internal fun bounds(coordinates: List<Coordinate>): LatLngBounds =
            coordinates.fold(LatLngBounds.builder()) { builder, c -> builder.include(MapsUtil.latLng(c)) }.build()

        /**
         * dp is converted to pixels and truncated: 24 dp at density 1.33125 is 31.95, which gives
         * 31 px.
         */
        internal fun padding(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
    }
}
