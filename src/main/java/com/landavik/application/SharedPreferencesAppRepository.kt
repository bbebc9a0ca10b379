/*
 * Persists the session in private shared preferences as a kind tag plus Gson JSON, and mirrors it
 * in memory. userCredentials is read once at construction; after that every change goes through
 * updateUserCredentials, which sets the field and writes or clears the stored pair.
 * refreshUserAuthTokens and removeUserCredentials both route into that method.
 */
package com.landavik.application

import android.content.Context
import com.landavik.network.models.CredentialModel
import com.google.gson.Gson
import java.util.UUID
import javax.inject.Inject

/**
 * Keeps the credentials as JSON with their kind; the client id is made once per install.
 */
class SharedPreferencesAppRepository @Inject constructor(context: Context, private val gson: Gson) : AppRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override var userCredentials: UserCredentials = readCredentials()
        private set

    /**
     * On the first read with no stored id, a random UUID is generated and saved with apply; every
     * later read returns the saved value.
     */
    override val uniqueClientId: String
        get() = preferences.getString(KEY_CLIENT_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_CLIENT_ID, it).apply() }

    override fun updateUserCredentials(userCredentials: UserCredentials) {
        this.userCredentials = userCredentials
        // The kind tag decides which class readCredentials deserializes into; any other
        // credentials, EMPTY included, remove both keys, so the next start reads EMPTY.
        when (userCredentials) {
            is BasicCredentials -> write(KIND_BASIC, gson.toJson(userCredentials))
            is TokenCredentials -> write(KIND_TOKEN, gson.toJson(userCredentials))
            else -> preferences.edit().remove(KEY_KIND).remove(KEY_CREDENTIALS).apply()
        }
    }

    override fun refreshUserAuthTokens(model: CredentialModel) {
        updateUserCredentials(BasicCredentials.create(model.accessToken, model.refreshToken, model.expiresAt))
    }

    override fun removeUserCredentials() {
        updateUserCredentials(UserCredentials.EMPTY)
    }

    private fun write(kind: String, json: String) {
        preferences.edit().putString(KEY_KIND, kind).putString(KEY_CREDENTIALS, json).apply()
    }

    private fun readCredentials(): UserCredentials {
        val json = preferences.getString(KEY_CREDENTIALS, null) ?: return UserCredentials.EMPTY
        // A missing or unknown kind yields EMPTY even when JSON is stored.
        return when (preferences.getString(KEY_KIND, null)) {
            KIND_BASIC -> gson.fromJson(json, BasicCredentials::class.java)
            KIND_TOKEN -> gson.fromJson(json, TokenCredentials::class.java)
            else -> UserCredentials.EMPTY
        }
    }

    companion object {
        private const val PREFERENCES = "landavik_app"
        private const val KEY_KIND = "credentials_kind"
        private const val KEY_CREDENTIALS = "credentials"
        private const val KEY_CLIENT_ID = "unique_client_id"
        private const val KIND_BASIC = "basic"
        private const val KIND_TOKEN = "token"
    }
}
