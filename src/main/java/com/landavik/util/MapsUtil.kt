/*
 * Converts between the app's Coordinate and the map library's LatLng by copying latitude and
 * longitude field by field.
 */
package com.landavik.util

import com.google.android.gms.maps.model.LatLng
import com.landavik.location.Coordinate

/**
 * Conversions between the app's coordinates and the map's points.
 */
object MapsUtil {

    /**
     * Keeps the input order, so a route keeps its sequence of points.
     */
    @JvmStatic
    fun latLngs(coordinates: List<Coordinate>): List<LatLng> = coordinates.map { latLng(it) }

    @JvmStatic
    fun latLng(coordinate: Coordinate): LatLng = LatLng(coordinate.latitude, coordinate.longitude)

    /**
     * The reverse of latLngs, which also keeps the order.
     */
    @JvmStatic
    fun toCoordinates(latLngs: List<LatLng>): List<Coordinate> = latLngs.map { Coordinate(it.latitude, it.longitude) }

    /**
     * Route points of a booking as coordinates. The server already sends them as coordinates, so
     * this only copies the list.
     */
    @JvmStatic
    fun modelToCoordinates(routeCoordinates: List<Coordinate>): List<Coordinate> = routeCoordinates.toList()
}
