package com.landavik.network.models

data class UserAuthCredentials(
    val email: String,
    val password: String,
    val device: String,
    val uniqueClientId: String
)
