/*
 * Shows the generic request-failed message in a short Snackbar anchored to the given view.
 */
package com.landavik.util

import android.view.View
import com.landavik.R
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {

    fun showRequestFailed(view: View) {
        Snackbar.make(view, R.string.error_api_other, Snackbar.LENGTH_SHORT).show()
    }
}
