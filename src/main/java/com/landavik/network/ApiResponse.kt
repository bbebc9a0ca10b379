/*
 * Wraps the outcome of a call so that success and failure travel as one value.
 */
package com.landavik.network

import com.landavik.network.ApiError.ErrorType
import com.landavik.network.ApiError.WarningType

/**
 * Result of an API call: the result when successful, otherwise the error kind and raw error body.
 */
class ApiResponse<T> private constructor(
    val isSuccessful: Boolean,
    val result: T?,
    val errorType: ErrorType?,
    val errorData: String?,
    val warningType: WarningType?
) {
    /**
     * These factories are the only way to build an instance, so a success never carries error
     * fields and a failure never carries a result.
     */
    companion object {
        fun <T> successful(result: T): ApiResponse<T> = ApiResponse(true, result, null, null, null)

        /**
         * errorData and warningType can be null, but errorType is always set on a failure.
         */
        fun <T> failed(errorData: String?, errorType: ErrorType, warningType: WarningType?): ApiResponse<T> =
            ApiResponse(false, null, errorType, errorData, warningType)
    }
}
