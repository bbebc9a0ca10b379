/*
 * Holds token-based credentials whose JSON field names are fixed for Gson, with no username,
 * password or social login token. The token expiry is stored as a raw string and is parsed on each
 * expiry check.
 */
package com.landavik.application

import com.landavik.nullability.Nullability
import com.landavik.util.DateUtil
import com.google.gson.annotations.SerializedName

class BasicCredentials private constructor(
    @SerializedName("accessToken") override val authToken: String,
    @SerializedName("refreshToken") override val refreshToken: String,
    @SerializedName("accessTokenExpiresAt") private val expiresAt: String
) : UserCredentials {

    companion object {
        /**
         * Replaces each null argument with an empty string, so credentials built here hold
         * non-null token and expiry strings.
         */
        fun create(authToken: String?, refreshToken: String?, expiresAt: String?): BasicCredentials {
            return BasicCredentials(
                authToken = authToken ?: "",
                refreshToken = refreshToken ?: "",
                expiresAt = expiresAt ?: ""
            )
        }
    }

    override val tokenExpiresAt: String?
        get() = expiresAt

    override val loginToken: String?
        get() = null

    override fun getPassword(): String = ""

    override fun getUsername(): String? = null

    /**
     * getPassword always returns "", so this result depends only on how Nullability.isEmpty treats
     * the empty string.
     */
    override fun hasPassword(): Boolean = !Nullability.isEmpty(getPassword())

    override fun hasTokenExpired(): Boolean {
        // The token counts as expired once the parsed instant is before the current time.
        val expiredAt = DateUtil.createFromCoreApi(tokenExpiresAt)

        return expiredAt.isBeforeNow
    }

    override fun hasAuthToken(): Boolean = !Nullability.isEmpty(authToken)

    override fun hasUsername(): Boolean = false

    override fun hasSocialLoginToken(): Boolean = false
}
