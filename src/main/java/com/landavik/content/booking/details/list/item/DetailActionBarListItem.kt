package com.landavik.content.booking.details.list.item

import com.landavik.booking.models.Booking

/**
 * The action bar of a booking card. A null action hides its button.
 */
class DetailActionBarListItem(
    val booking: Booking,
    val detailsAction: ((Booking) -> Unit)? = null,
    val cancelAction: ((Booking) -> Unit)? = null,
    val editAction: ((Booking) -> Unit)? = null,
    val optionAction: ((Booking) -> Unit)? = null
) : DetailListItem()
