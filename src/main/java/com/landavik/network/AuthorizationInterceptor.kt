/*
 * One object serves both as the interceptor that adds the token to each request and as the
 * authenticator OkHttp calls on a 401. Both paths share the credential provider and the withToken
 * helper.
 */
package com.landavik.network

import com.landavik.application.UserCredentials
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Adds the session's access token to each core API request, refreshing it first when it has
 * expired; a 401 on a request that carried a token refreshes once and repeats the request.
 * Runs on OkHttp's threads, never on the main thread (the refresh blocks).
 */
class AuthorizationInterceptor(
    private val userCredentialProvider: UserCredentialProvider
) : Interceptor, Authenticator {

    override fun intercept(chain: Interceptor.Chain): Response {
        // If the provider returns null, EMPTY is used and withToken adds a header only when
        // hasAuthToken is true.
        val credentials = userCredentialProvider.refreshCredentialsIfNeeded() ?: UserCredentials.EMPTY
        return chain.proceed(chain.request().withToken(credentials))
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Returning null tells OkHttp to give up. A request without the header failed for another
        // reason, and a request with a prior response is already the retry, so there is at most
        // one refresh per call.
        if (response.request().header(AUTHORIZATION) == null || response.priorResponse() != null) return null
        val credentials = userCredentialProvider.refreshCredentials() ?: return null
        // A refresh that yields no usable token ends the retry.
        return if (credentials.hasAuthToken()) response.request().withToken(credentials) else null
    }

    /**
     * header() replaces any existing value, so a retried request never carries two tokens.
     */
    private fun Request.withToken(credentials: UserCredentials): Request =
        if (credentials.hasAuthToken()) newBuilder().header(AUTHORIZATION, "Bearer ${credentials.authToken}").build()
        else this

    companion object {
        private const val AUTHORIZATION = "Authorization"
    }
}
