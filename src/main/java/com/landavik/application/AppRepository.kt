/*
 * Contract for the persisted session and client id; refreshUserAuthTokens stores new tokens, and
 * removeUserCredentials returns the session to EMPTY.
 */
package com.landavik.application

import com.landavik.network.models.CredentialModel

/**
 * Local store of the session and the install's client id, kept across restarts.
 */
interface AppRepository {
    /**
     * UserCredentials.EMPTY when signed out.
     */
    val userCredentials: UserCredentials
    val uniqueClientId: String

    fun updateUserCredentials(userCredentials: UserCredentials)

    fun refreshUserAuthTokens(model: CredentialModel)

    fun removeUserCredentials()
}
