package com.landavik.network

import android.os.Looper
import backend.Backend
import backend.CoreRoutes
import com.landavik.application.AppConfig
import com.landavik.application.BasicCredentials
import com.landavik.application.SharedPreferencesAppRepository
import com.landavik.login.AccountIsPendingDelete
import com.landavik.login.InvalidCredentialsException
import com.landavik.login.InvalidUsernameException
import com.landavik.menu.MenuActivity
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's network layer against the back-end stand-in, started from MenuActivity.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(AppConfig.BASE_URL_PROPERTY, Backend.start())
        }
    }

    private val anna = "anna.berg@example.com"

    @Before
    fun resetBackend() = Backend.reset()

    private fun repository() = SharedPreferencesAppRepository(RuntimeEnvironment.getApplication(), Gson())

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun <T : Any> await(single: Single<T>): TestObserver<T> =
        single.test().also { observer -> waitFor { observer.isTerminated } }

    private fun launch(): MenuActivity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        .also { activity -> waitFor { activity.userUseCase.user != null } }

    @Test
    fun freshInstallSignsInAnEmptyUserAndLoadsTheClientConfig() {
        val activity = launch()

        val user = activity.userUseCase.requireUser()
        assertTrue(user.isEmptyUser)
        assertTrue(CoreRoutes.users.single { it.id == user.id }.hasAcceptedTerms)
        assertEquals(Backend.url + "pages/faq", activity.clientConfigUseCase.requireClientConfig().faqUrl)
        assertEquals(activity.userCredentialProvider.userCredentials.authToken, repository().userCredentials.authToken)
    }

    @Test
    fun storedExpiredSessionIsRefreshedBeforeTheUserIsFetched() {
        CoreRoutes.tokenLifetimeSeconds = -60
        val expired = CoreRoutes.tokensFor(anna)
        CoreRoutes.tokenLifetimeSeconds = 3600
        repository().updateUserCredentials(
            BasicCredentials.create(expired["accessToken"], expired["refreshToken"], expired["accessTokenExpiresAt"])
        )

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
        CoreRoutes.expireAccessTokens()

        await(activity.userUseCase.fetchUser()).assertValue { it.id == activity.userUseCase.requireUser().id }
        assertNotEquals(before, activity.userCredentialProvider.userCredentials.authToken)
    }

    @Test
    fun unauthorizedLoginsSurfaceAsLoginExceptions() {
        val activity = launch()

        await(activity.loginUseCase.loginUser(anna, "wrong")).assertError(InvalidCredentialsException::class.java)
        await(activity.loginUseCase.loginUser("nobody@example.com", "Secret123")).assertError(InvalidUsernameException::class.java)
    }

    @Test
    fun accountPendingDeleteSurfacesAsAccountIsPendingDelete() {
        val activity = launch()
        CoreRoutes.users.single { it.id == activity.userUseCase.requireUser().id }.pendingDelete = true

        await(activity.userUseCase.fetchUser()).assertError(AccountIsPendingDelete::class.java)
    }
}
