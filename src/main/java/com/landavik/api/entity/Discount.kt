package com.landavik.api.entity

/**
 * The user's active discount (taxi card or campaign) as the back end sends it.
 */
data class Discount(
    val name: String,
    val description: String
)
