package com.landavik.network

import com.landavik.network.ApiError.ErrorType
import com.landavik.network.ApiError.WarningType

/**
 * A failed API response with the ErrorDuplicate warning.
 */
class DuplicateError(
    errorType: ErrorType,
    errorData: String?,
    warningType: WarningType?
) : SearchError(errorType, errorData, warningType)
