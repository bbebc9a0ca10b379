/*
 * Stores each new history list on the presenter, shows it, then checks the empty state again.
 */
package com.landavik.menu.trips

import com.landavik.tools.LifeCycleAwareSource

internal class TripHistorySubscriber(private val presenter: MenuTripsPresenter) :
    LifeCycleAwareSource.FlowableSubscriber<List<MenuTripHistory>> {

    /**
     * Each emission replaces the whole history list.
     */
    override fun onNext(t: List<MenuTripHistory>) {
        presenter.historyTrips = t
        presenter.view.tripHistoryChanged(t)
        presenter.evaluateNoTrips()
    }
}
