/*
 * Pairs a trip's product and sub product, by id, with its ordered options, which are empty when
 * none.
 */
package com.landavik.booking.models

/**
 * The product a trip was booked with, its sub product (a SubProductType name) and the options.
 */
data class TripProduct(
    val product: Product,
    val subProduct: Product,
    val options: List<OrderOption> = emptyList()
) {
    data class Product(val id: String)
}
