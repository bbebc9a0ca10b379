/*
 * Immutable value grouping email, token, client and clientId with data-class equality.
 */
package com.landavik.network

data class SocialLoginMigrationModel(
        val email: String,
        val token: String,
        val client: String,
        val clientId: String
)
