package com.landavik.payment

/**
 * A stored payment method of the traveller. type and brand are the raw names sent by the server
 * (e.g. "CARD" / "VISA"); PaymentMethodDisplayModel maps them.
 */
data class Payment(
    val id: Int,
    val type: String?,
    val brand: String?,
    val label: String?,
    val lastFour: String?,
    val emailAddress: String?,
    val isDefault: Boolean,
    val expired: Boolean = false
)
