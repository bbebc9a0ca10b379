package com.landavik.trips

import com.landavik.network.ApiError

/**
 * The back end refused a trip request, e.g. cancelling a trip that can no longer be cancelled.
 */
class TripRequestException(val errorType: ApiError.ErrorType?, val errorData: String?) :
    Exception("Trip request failed: $errorType $errorData")
