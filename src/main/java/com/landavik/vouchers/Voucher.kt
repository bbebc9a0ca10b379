package com.landavik.vouchers

import org.joda.time.DateTime

/**
 * A voucher of the traveller: the amount it takes off a trip, until validity.
 */
data class Voucher(
    val id: String,
    val amount: Double,
    val currency: String,
    val validity: DateTime
)
