/*
 * Forces a reload of the trips whenever the user stream emits.
 */
package com.landavik.menu.trips

import com.landavik.tools.LifeCycleAwareSource
import com.landavik.user.UserEntity

/**
 * Another user signed in: their trips replace the shown ones.
 */
internal class UserStreamSubscriber(private val presenter: MenuTripsPresenter) :
    LifeCycleAwareSource.FlowableSubscriber<UserEntity> {

    /**
     * The emitted user itself is never read; the emission alone triggers the reload.
     */
    override fun onNext(t: UserEntity) {
        presenter.refreshTrips(forceReload = true)
    }
}
