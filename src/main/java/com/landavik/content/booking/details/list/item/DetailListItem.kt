package com.landavik.content.booking.details.list.item

/**
 * An item of the booking card's detail list.
 */
abstract class DetailListItem
