/*
 * Logs unexpected states as errors through Timber without throwing.
 */
package com.landavik.util

import timber.log.Timber

object CrashUtil {

    /**
     * Reports a state that should not happen; the app carries on.
     */
    fun reportBadStateOrCrash(message: String) {
        Timber.e(IllegalStateException(message))
    }
}
