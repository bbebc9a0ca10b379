/*
 * Refresh and load-more requests both finish through one cleanup path.
 */
package com.landavik.menu.trips

import com.landavik.tools.LifeCycleAwareSource

/**
 * Ends a refresh or load-more: the spinners stop, and a failure shows the error snackbar.
 */
internal class RefreshTripsSubscriber(private val presenter: MenuTripsPresenter) :
    LifeCycleAwareSource.CompletableSubscriber {

    override fun onComplete() = finish()

    /**
     * Cleanup runs first, so the spinners stop even when the request fails.
     */
    override fun onError(throwable: Throwable) {
        finish()
        presenter.view.showAPIErrorSnack()
    }

    /**
     * Clears the presenter's flag as well as the view's, so both agree that the progress row is
     * gone.
     */
    private fun finish() {
        presenter.showHistoryProgress = false
        presenter.view.showHistoryProgress(false)
        presenter.view.setRefreshing(false)
        presenter.evaluateNoTrips()
    }
}
