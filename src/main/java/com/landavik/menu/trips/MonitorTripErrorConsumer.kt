/*
 * The error handler for monitoring a single active trip; it only logs.
 */
package com.landavik.menu.trips

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * A failed poll only ends the monitoring of that card; the list keeps its last state.
 */
internal object MonitorTripErrorConsumer : Consumer<Throwable> {
    /**
     * Logs the throwable at debug level and rethrows nothing.
     */
    override fun accept(t: Throwable) {
        Timber.d(t, "Monitoring of an active trip ended")
    }
}
