/*
 * Activity used to cancel a trip: it checks the intent, launches CancelTripActivity once and
 * finishes when a result comes back.
 */
package com.landavik.booking

import android.os.Bundle
import com.landavik.arch.BaseActivity
import com.landavik.cancellationreason.CancelTripActivity

/**
 * The booking screens. From the menu it is only opened to cancel a trip
 * (INTENT_EXTRA_ORDER_ID with INTENT_EXTRA_CANCEL_TRIP): it asks for the cancellation in
 * CancelTripActivity and closes once that is done.
 */
class BookingFlowActivity : BaseActivity() {

    /**
     * Registered as a field so the launcher exists before the activity starts; the callback
     * finishes the activity whatever the result is.
     */
    private val cancelTrip = registerForActivityResult(CancelTripActivity.ResultContract()) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderId = intent.getStringExtra(INTENT_EXTRA_ORDER_ID)
        if (orderId == null || !intent.getBooleanExtra(INTENT_EXTRA_CANCEL_TRIP, false)) {
            finish()
            return
        }
        // Skipped on recreation so CancelTripActivity is not launched twice; the registered
        // callback still receives its result.
        if (savedInstanceState == null) {
            cancelTrip.launch(CancelTripActivity.ResultContract.Input(orderId, cancelable = true, isSearchingNewCar = false))
        }
    }

    companion object {
        const val INTENT_EXTRA_ORDER_ID = "INTENT_EXTRA_ORDER_ID"
        const val INTENT_EXTRA_CANCEL_TRIP = "INTENT_EXTRA_CANCEL_TRIP"
    }
}
