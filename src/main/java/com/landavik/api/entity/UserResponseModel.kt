package com.landavik.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The traveler as the back end sends it.
 */
data class UserResponseModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("discountLevel") val discountLevel: Int = 0,
    @SerializedName("wantPushNotification") val wantPushNotification: Boolean = false,
    @SerializedName("hasAcceptedTerms") val hasAcceptedTerms: Boolean = false,
    @SerializedName("isEmptyUser") val isEmptyUser: Boolean = false
)
