/*
 * Runs the trip cancellation screen. The caller starts it through ResultContract with a trip id
 * and two flags and gets back whether the trip was cancelled. onCreate reads the flags, sets the
 * message and controls, and on confirm sends the typed reason through TripUseCase.cancel. On
 * success it sets RESULT_OK with the cancelled extra and finishes. On failure it re-enables the
 * button and shows a snackbar, and Keep finishes with no result.
 */
package com.landavik.cancellationreason

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.landavik.R
import com.landavik.arch.BaseActivity
import com.landavik.booking.trip.TripId
import com.landavik.di.components.ActivityInjector
import com.landavik.trips.TripUseCase
import com.landavik.util.SnackbarUtil
import com.landavik.util.showIf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Asks the traveller to confirm cancelling a trip, with an optional reason, and cancels it through
 * the back end. A trip that is not cancelable can only be kept. The result tells whether the trip
 * was cancelled.
 */
class CancelTripActivity : BaseActivity() {

    @Inject
    lateinit var tripUseCase: TripUseCase

    /**
     * Starts out disposed so the first tap passes the in-flight check; a running request stays
     * undisposed until it ends.
     */
    private var cancelDisposable: Disposable = Disposables.disposed()

    override fun onInject(activityInjector: ActivityInjector) {
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_trip)

        // Missing extras default to an empty trip id and false flags, so a bare intent shows the
        // not-cancelable message.
        val input = ResultContract.input(intent)
        val confirm = findViewById<View>(R.id.cancelTripConfirm)
        val reason = findViewById<EditText>(R.id.cancelTripReason)

        // Not cancelable wins over searching: cancelable false with isSearchingNewCar true still
        // shows the not-cancelable text, and a cancelable trip that is not searching shows no
        // message.
        findViewById<TextView>(R.id.cancelTripMessage).text = when {
            !input.cancelable -> getString(R.string.cancel_trip_not_cancelable)
            input.isSearchingNewCar -> getString(R.string.cancel_trip_searching_new_car)
            else -> ""
        }
        // The cancelable flag goes to showIf for both the confirm button and the reason field.
        confirm.showIf(input.cancelable)
        reason.showIf(input.cancelable)

        confirm.setOnClickListener {
            // Ignores taps while a cancel request runs. A failed request's subscription then reads
            // as disposed, so the traveller can try again.
            if (!cancelDisposable.isDisposed) return@setOnClickListener
            showProgress(true)
            // The reason is sent as typed and may be empty, since the field is optional.
            cancelDisposable = tripUseCase.cancel(TripId(input.tripId), reason.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only this path sets RESULT_OK together with the cancelled extra, and
                    // parseResult needs both to report a cancellation.
                    setResult(Activity.RESULT_OK, ResultContract.output(ResultContract.Output(cancelled = true)))
                    finish()
                }, {
                    showProgress(false)
                    SnackbarUtil.showRequestFailed(findViewById(android.R.id.content))
                })
        }
        // Finishing without setResult leaves RESULT_CANCELED, which parseResult turns into
        // cancelled = false.
        findViewById<View>(R.id.cancelTripKeep).setOnClickListener { finish() }
    }

    private fun showProgress(show: Boolean) {
        findViewById<View>(R.id.cancelTripProgress).showIf(show)
        // Disabling confirm while progress shows is a second guard against repeated taps.
        findViewById<View>(R.id.cancelTripConfirm).isEnabled = !show
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps the result callbacks from touching views or finishing an activity that
        // is already destroyed.
        cancelDisposable.dispose()
    }

    /**
     * Typed launch contract: callers register it to start this screen and receive an Output.
     */
    class ResultContract : ActivityResultContract<ResultContract.Input, ResultContract.Output>() {

        data class Input(val tripId: String, val cancelable: Boolean, val isSearchingNewCar: Boolean)

        data class Output(val cancelled: Boolean)

        override fun createIntent(context: Context, input: Input): Intent =
            Intent(context, CancelTripActivity::class.java)
                .putExtra(EXTRA_TRIP_ID, input.tripId)
                .putExtra(EXTRA_CANCELABLE, input.cancelable)
                .putExtra(EXTRA_SEARCHING_NEW_CAR, input.isSearchingNewCar)

        /**
         * Needs both the OK code and a true extra; a back press or Keep gives cancelled = false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Output =
            Output(cancelled = resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_CANCELLED, false) == true)

        companion object {
            private const val EXTRA_TRIP_ID = "EXTRA_TRIP_ID"
            private const val EXTRA_CANCELABLE = "EXTRA_CANCELABLE"
            private const val EXTRA_SEARCHING_NEW_CAR = "EXTRA_SEARCHING_NEW_CAR"
            private const val EXTRA_CANCELLED = "EXTRA_CANCELLED"

            /**
             * Reads the extras that createIntent wrote, with defaults for any that are missing.
             */
            internal fun input(intent: Intent) = Input(
                intent.getStringExtra(EXTRA_TRIP_ID).orEmpty(),
                intent.getBooleanExtra(EXTRA_CANCELABLE, false),
                intent.getBooleanExtra(EXTRA_SEARCHING_NEW_CAR, false)
            )

            internal fun output(output: Output) = Intent().putExtra(EXTRA_CANCELLED, output.cancelled)
        }
    }
}
