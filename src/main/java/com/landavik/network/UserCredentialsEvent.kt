package com.landavik.network

import com.landavik.application.UserCredentials

data class UserCredentialsEvent(
    val type: Type,
    val userCredentials: UserCredentials
) {
    /**
     * NEW_TOKEN: a login or the stored session; REFRESH: refreshed tokens; REMOVE: signed out;
     * REVOKE: the refresh failed.
     */
    enum class Type {
        NEW_TOKEN,
        REFRESH,
        REMOVE,
        REVOKE
    }
}
