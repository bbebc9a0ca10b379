/*
 * Writes each tracked key, and the value when one is given, as a Timber debug line and does
 * nothing else.
 */
package com.landavik.analytics

import timber.log.Timber

/**
 * Records analytics events. No analytics back end is connected; events go to the log.
 */
object AnalyticsManager {

    fun track(key: AnalyticsKey) {
        Timber.d("track %s", key)
    }

    fun track(key: AnalyticsKey, value: String) {
        Timber.d("track %s: %s", key, value)
    }
}
