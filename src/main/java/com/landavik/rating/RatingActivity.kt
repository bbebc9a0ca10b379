package com.landavik.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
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
 * Rates a trip with one to five stars and an optional comment, through the back end. Send stays
 * disabled until a star is chosen. A rating of four or five stars asks the caller to offer the
 * store's review dialog; leaving without sending gives no result.
 */
class RatingActivity : BaseActivity() {

    @Inject
    lateinit var tripUseCase: TripUseCase

    private var rateDisposable: Disposable = Disposables.disposed()

    override fun onInject(activityInjector: ActivityInjector) {
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)

        val input = ResultContract.input(intent)
        val stars = findViewById<RatingBar>(R.id.ratingStars)
        val comment = findViewById<EditText>(R.id.ratingComment)
        val send = findViewById<View>(R.id.ratingSend)

        if (savedInstanceState == null) stars.rating = input.stars.toFloat()
        send.isEnabled = stars.rating >= 1
        stars.setOnRatingBarChangeListener { _, rating, _ -> send.isEnabled = rating >= 1 }

        send.setOnClickListener {
            if (!rateDisposable.isDisposed) return@setOnClickListener
            val rating = stars.rating.toInt()
            showProgress(true)
            rateDisposable = tripUseCase.rate(TripId(input.tripId), rating, comment.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val output = ResultContract.Output(showPayStoreRateDialog = rating >= GOOD_RATING)
                    setResult(Activity.RESULT_OK, ResultContract.output(output))
                    finish()
                }, {
                    showProgress(false)
                    SnackbarUtil.showRequestFailed(findViewById(android.R.id.content))
                })
        }
    }

    private fun showProgress(show: Boolean) {
        findViewById<View>(R.id.ratingProgress).showIf(show)
        findViewById<View>(R.id.ratingSend).isEnabled = !show
    }

    override fun onDestroy() {
        super.onDestroy()
        rateDisposable.dispose()
    }

    class ResultContract : ActivityResultContract<ResultContract.Input, ResultContract.Output?>() {

        data class Input(val tripId: String, val stars: Int)

        data class Output(val showPayStoreRateDialog: Boolean)

        override fun createIntent(context: Context, input: Input): Intent =
            Intent(context, RatingActivity::class.java)
                .putExtra(EXTRA_TRIP_ID, input.tripId)
                .putExtra(EXTRA_STARS, input.stars)

        /** Null when the traveller left without rating. */
        override fun parseResult(resultCode: Int, intent: Intent?): Output? =
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Output(intent.getBooleanExtra(EXTRA_SHOW_STORE_DIALOG, false))
            } else {
                null
            }

        companion object {
            private const val EXTRA_TRIP_ID = "EXTRA_TRIP_ID"
            private const val EXTRA_STARS = "EXTRA_STARS"
            private const val EXTRA_SHOW_STORE_DIALOG = "EXTRA_SHOW_STORE_DIALOG"

            internal fun input(intent: Intent) =
                Input(intent.getStringExtra(EXTRA_TRIP_ID).orEmpty(), intent.getIntExtra(EXTRA_STARS, 0))

            internal fun output(output: Output) = Intent().putExtra(EXTRA_SHOW_STORE_DIALOG, output.showPayStoreRateDialog)
        }
    }

    private companion object {
        const val GOOD_RATING = 4
    }
}
