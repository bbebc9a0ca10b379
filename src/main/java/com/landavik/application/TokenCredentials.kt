/*
 * Holds a username and a legacy login token with no JWT fields. It reports no password, no auth
 * token and never expired, so only hasUsername and hasSocialLoginToken can be true, each when its
 * string is non-empty.
 */
package com.landavik.application

/**
 * The session of a social login made before the JWT tokens; migrateSocialLogin exchanges it for
 * BasicCredentials.
 */
class TokenCredentials(
    private val username: String,
    override val loginToken: String
) : UserCredentials {

    override val authToken: String? = null
    override val refreshToken: String? = null
    override val tokenExpiresAt: String? = null

    override fun getPassword(): String = ""

    override fun getUsername(): String? = username

    override fun hasPassword(): Boolean = false

    override fun hasTokenExpired(): Boolean = false

    override fun hasAuthToken(): Boolean = false

    override fun hasUsername(): Boolean = username.isNotEmpty()

    override fun hasSocialLoginToken(): Boolean = loginToken.isNotEmpty()
}
