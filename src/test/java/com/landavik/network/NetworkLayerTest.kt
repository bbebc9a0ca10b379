/*
 * Each test starts from a reset back end and expires the session, either before launch() or after
 * launch() has waited up to 10 s for a user. It then checks that the user still loads and that the
 * stored access token was replaced.
 */
package com.landavik.network

import backend.CoreRoutes
import com.landavik.menu.MenuActivity
import com.landavik.testutil.launchMenu
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's network layer against the back-end stand-in, started from MenuActivity: the session's
 * token is refreshed when it has expired or is refused.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    @Before
    fun setUp() {
        startBackend()
    }

    private fun launch(): MenuActivity = launchMenu().get()
        .also { activity -> waitUntil(10_000) { activity.userUseCase.user != null } }

    @Test
    fun storedExpiredSessionIsRefreshedBeforeTheUserIsFetched() {
        // A negative lifetime makes issueTokens stamp an expiry a minute in the past, so the
        // stored session is expired from the start. 3600 is restored before launch so that the
        // refreshed token is valid.
        CoreRoutes.tokenLifetimeSeconds = -60
        val expired = signInSeededUser()
        CoreRoutes.tokenLifetimeSeconds = 3600

        val activity = launch()

        assertEquals("Anna Berg", activity.userUseCase.requireUser().fullName)
        val credentials = activity.userCredentialProvider.userCredentials
        assertNotEquals(expired["accessToken"], credentials.authToken)
        assertFalse(credentials.hasTokenExpired())
    }

    @Test
    fun rejectedTokenIsRefreshedOnce() {
        val activity = launch()
        val before = activity.userCredentialProvider.userCredentials.authToken
        // Backdates every issued access token but keeps the refresh tokens, so the next authorized
        // call gets 401 TOKEN_EXPIRED and a refresh is needed to go on.
        CoreRoutes.expireAccessTokens()

        val fetch = activity.userUseCase.fetchUser().test()
        waitUntil(10_000) { fetch.isTerminated }
        fetch.assertValue { it.id == activity.userUseCase.requireUser().id }
        assertNotEquals(before, activity.userCredentialProvider.userCredentials.authToken)
    }
}
