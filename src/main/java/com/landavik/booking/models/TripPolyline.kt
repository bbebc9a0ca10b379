package com.landavik.booking.models

import com.landavik.booking.trip.TripId
import com.landavik.location.Coordinate

/**
 * The driven (or planned) route of a trip as a line of points.
 */
data class TripPolyline(val tripId: TripId, val routeCoordinates: List<Coordinate>)
