package com.landavik.models.address

import com.landavik.location.Coordinate

/**
 * A street address; streetName is the short label shown on the map marker.
 */
class StreetLocationAddress(
    coordinate: Coordinate,
    fullAddress: String,
    val streetName: String?
) : StreetLocation(coordinate, fullAddress)
