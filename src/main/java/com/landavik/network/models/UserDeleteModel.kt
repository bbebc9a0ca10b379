/*
 * Gson model that serializes userId under the JSON key travelerId.
 */
package com.landavik.network.models

import com.google.gson.annotations.SerializedName

data class UserDeleteModel(
    @SerializedName("travelerId")
    val userId: String? = null
)
