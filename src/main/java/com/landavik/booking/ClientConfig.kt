package com.landavik.booking

/**
 * The brand's settings, loaded from the back end at start.
 */
data class ClientConfig(
    val coreBrand: String = "",
    val termsUrl: String = "",
    val faqUrl: String = "",
    val contactPhone: String = "",
    val contactEmail: String = "",
    val taxiCardsEnabled: Boolean = false,
    val campaignsEnabled: Boolean = false,
    val defaultCurrency: String = ""
)
