package com.landavik.network.models

/**
 * Creates an anonymous ("empty") traveler for this install.
 */
data class EmptyUserRequestModel(
    val device: String,
    val uniqueClientId: String,
    val coreBrand: String
)
