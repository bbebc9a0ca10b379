/*
 * A single-method interface, so a Kotlin lambda or Java lambda can be passed wherever this
 * listener is expected.
 */
package com.landavik.content.booking.dialog

/**
 * Called when the user confirms editing a trip.
 */
fun interface OnEditClickListener {
    fun onClick()
}
