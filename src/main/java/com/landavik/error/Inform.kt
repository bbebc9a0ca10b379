/*
 * Method references for Rx subscribe calls that need no handling; they only log through Timber.
 */
package com.landavik.error

import timber.log.Timber

/**
 * Error handlers for streams whose errors need no reaction.
 */
object Inform {

    /**
     * The error is logged at debug level and not rethrown, so the stream's failure ends there.
     */
    fun ignoreError(throwable: Throwable) {
        Timber.d(throwable, "Ignored error")
    }

    /**
     * This is for completion callbacks that need no action.
     */
    fun noOp() {}

    /**
     * For streams that should never fail; the error is reported.
     */
    fun assertNeverError(throwable: Throwable) {
        // The error is logged at error level and nothing else happens.
        Timber.e(throwable, "Unexpected stream error")
    }
}
