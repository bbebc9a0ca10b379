package com.landavik.network

import com.landavik.network.ApiError.ErrorType
import com.landavik.network.ApiError.WarningType

/**
 * A failed API response (thrown by AddressTransformer and ClientApi).
 */
open class SearchError(
    val errorType: ErrorType,
    val errorData: String?,
    val warningType: WarningType?
) : Exception("$errorType $warningType $errorData")
