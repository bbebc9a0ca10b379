/*
 * Each entry supplies the title, description and circled image for a car kind. valueOf on an id
 * the server sends throws for any name not listed here.
 */
package com.landavik.fleet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.landavik.R

/**
 * Kinds of car a trip can be booked with; the names are the sub-product ids the server sends.
 */
enum class SubProductType(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val imageInCircle: Int
) {
    /**
     * All four entries use the same car drawable, so only the title and description tell them
     * apart.
     */
    TAXI(R.string.product_taxi_title, R.string.product_taxi_description, R.drawable.ic_trip_details_car),
    ECO(R.string.product_eco_title, R.string.product_eco_description, R.drawable.ic_trip_details_car),
    LARGE(R.string.product_large_title, R.string.product_large_description, R.drawable.ic_trip_details_car),
    PREMIUM(R.string.product_premium_title, R.string.product_premium_description, R.drawable.ic_trip_details_car)
}
