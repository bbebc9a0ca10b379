package com.landavik.network

data class RefreshTokenModel(
    val refreshToken: String
)
