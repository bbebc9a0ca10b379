/*
 * A stateless object that runs the two-step Play review flow for an activity.
 */
package com.landavik.dialog

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks Google Play for its in-app review dialog. Play decides whether it is shown; a failed
 * request shows nothing.
 */
object PlayReviewDialogHelper {
    fun show(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        // Launching needs the ReviewInfo that this request returns, so the launch can only happen
        // inside the completion listener.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The launch goes through only when the request succeeded.
                reviewManager.launchReviewFlow(activity, request.result)
            }
        }
    }
}
