/*
 * Immutable value grouping brand, client, access token and social provider with data-class
 * equality.
 */
package com.landavik.network

data class SocialLoginModel(
        val brandId: String,
        val client: String,
        val clientId: String,
        val accessToken: String,
        val socialProvider: String
)
