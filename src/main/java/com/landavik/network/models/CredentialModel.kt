package com.landavik.network.models

import com.google.gson.annotations.SerializedName

/**
 * Tokens issued by the back end, with the same JSON keys as BasicCredentials.
 */
data class CredentialModel(
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("accessTokenExpiresAt") val expiresAt: String? = null
)
