package com.landavik.booking.models

/**
 * An extra ordered with a product; id is an OptionType name.
 */
data class OrderOption(val id: String, val price: Double)
