/*
 * A completion handler for active-trip monitoring that does nothing.
 */
package com.landavik.menu.trips

import io.reactivex.functions.Action

/**
 * Monitoring ends when the trip is no longer active; the trip lists already show the result.
 */
internal object MonitorTripCompleteAction : Action {
    override fun run() = Unit
}
