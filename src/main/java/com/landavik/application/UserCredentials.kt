/*
 * Gives all session kinds one shape, so callers use the has* checks instead of testing the
 * concrete type. EMPTY answers false to every check and null or empty to every value, and
 * SharedPreferencesAppRepository stores nothing for it.
 */
package com.landavik.application

/**
 * The stored session: JWT tokens (BasicCredentials), a legacy social-login token
 * (TokenCredentials) or EMPTY. EMPTY is compared by identity.
 */
interface UserCredentials {
    val authToken: String?
    val refreshToken: String?
    val tokenExpiresAt: String?
    val loginToken: String?

    fun getPassword(): String
    fun getUsername(): String?
    fun hasPassword(): Boolean
    fun hasTokenExpired(): Boolean
    fun hasAuthToken(): Boolean
    fun hasUsername(): Boolean
    fun hasSocialLoginToken(): Boolean

    companion object {
        /**
         * Signed out.
         */
        val EMPTY: UserCredentials = object : UserCredentials {
            override val authToken: String? = null
            override val refreshToken: String? = null
            override val tokenExpiresAt: String? = null
            override val loginToken: String? = null
            override fun getPassword(): String = ""
            override fun getUsername(): String? = null
            override fun hasPassword(): Boolean = false
            override fun hasTokenExpired(): Boolean = false
            override fun hasAuthToken(): Boolean = false
            override fun hasUsername(): Boolean = false
            override fun hasSocialLoginToken(): Boolean = false
        }
    }
}
