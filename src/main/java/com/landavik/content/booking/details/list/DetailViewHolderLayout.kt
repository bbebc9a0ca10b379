package com.landavik.content.booking.details.list

import androidx.annotation.LayoutRes

/**
 * The layout a detail view holder is inflated from (read by BookingCardDetailsListItemViewFactory).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DetailViewHolderLayout(@LayoutRes val value: Int)
