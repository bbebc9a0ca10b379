/*
 * Stores each new list of active cards on the presenter, shows it, then checks the empty state
 * again.
 */
package com.landavik.menu.trips

import com.landavik.tools.LifeCycleAwareSource

internal class ActiveTripsSubscriber(private val presenter: MenuTripsPresenter) :
    LifeCycleAwareSource.FlowableSubscriber<List<MenuTripActive>> {

    /**
     * Each emission replaces the whole list; lists are never merged.
     */
    override fun onNext(t: List<MenuTripActive>) {
        presenter.activeTrips = t
        presenter.view.activeTripsChanged(t)
        presenter.evaluateNoTrips()
    }
}
