/*
 * Groups the two enums that classify a failed response.
 */
package com.landavik.network

/**
 * The kinds of failed API responses: HTTP status (ErrorType) and the Warning header (WarningType).
 */
object ApiError {

    enum class ErrorType {
        ErrorBadRequest,
        ErrorUnauthorized,
        ErrorForbidden,
        ErrorNotFound,
        ErrorNotAcceptable,
        ErrorConflict,
        ErrorGeneric
    }

    enum class WarningType {
        ErrorInvalidUsername,
        ErrorDuplicate,
        ErrorWrongPassword,
        ErrorUnknown;

        /**
         * getByName trims surrounding whitespace and then matches the enum name exactly, including
         * case: " ErrorDuplicate " gives ErrorDuplicate, and "errorDuplicate" gives null.
         */
        companion object {
            /**
             * The raw Warning header value; an unknown name gives null.
             */
            fun getByName(name: String): WarningType? = values().firstOrNull { it.name == name.trim() }
        }
    }
}
