/*
 * Every test stores the seeded user's session in setUp, then launches the menu with favorites and
 * payments fetched through stores taken from the login use case by reflection. It then signs out
 * by one of two UI paths. assertSignedOutToRegistration checks the registration intent and that
 * user, favorites, payments and active trips are empty. The no-e-mail test blanks the address in
 * the back end first, which routes sign-out through LogoutActivity.
 */
package com.landavik.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.CoreRoutes
import com.landavik.R
import com.landavik.booking.repository.BookingRepository
import com.landavik.login.LoginUseCaseImpl
import com.landavik.menu.MenuActivity
import com.landavik.menu.logout.LogoutActivity
import com.landavik.network.FavoriteAddress
import com.landavik.payment.Payment
import com.landavik.payment.PaymentUseCase
import com.landavik.repositories.AddressRepository
import com.landavik.testutil.idle
import com.landavik.testutil.launchMenu
import com.landavik.testutil.openProfile
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.tapText
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J6: a signed-in user signs out from the profile screen or from the menu's user actions.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Before
    fun setUp() {
        startBackend()
        signInSeededUser()
    }

    /** The app's own local stores, as the logout clears them. */
    private fun <T> MenuActivity.store(name: String): T =
        @Suppress("UNCHECKED_CAST")
        (LoginUseCaseImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.get(loginUseCase) as T)

    /** Launches the menu with the user's favorites and payments loaded on the device. */
    private fun launchWithLocalData(): MenuActivity {
        val menu = launchMenu().get()
        waitUntil { menu.userUseCase.user != null }
        // store reads a private field of LoginUseCaseImpl by reflection, so a renamed field or a
        // loginUseCase of another class makes every test here throw.
        menu.store<AddressRepository>("addressRepository").fetchFavorites().blockingAwait()
        menu.store<PaymentUseCase>("paymentUseCase").fetchPayments().blockingAwait()
        // The final checks compare with empty lists, so both must be filled here; otherwise those
        // checks would pass without sign-out clearing anything.
        assertTrue(favorites(menu).isNotEmpty() && payments(menu).isNotEmpty())
        return menu
    }

    private fun favorites(menu: MenuActivity): List<FavoriteAddress> =
        menu.store<AddressRepository>("addressRepository").favoritesStream().blockingFirst()

    private fun payments(menu: MenuActivity): List<Payment> =
        menu.store<PaymentUseCase>("paymentUseCase").paymentsStream().blockingFirst()

    private fun assertSignedOutToRegistration(menu: MenuActivity, started: Intent) {
        assertEquals(StartActivity::class.java.name, started.component?.className)
        // The exact flags are compared, so adding any flag to the intent fails. Together they
        // start registration in a new task that clears the menu's.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        val start = Robolectric.buildActivity(StartActivity::class.java, started).setup().get()
        assertEquals("Create account", start.findViewById<TextView>(R.id.startTitle).text.toString())

        assertNull(menu.userUseCase.user)
        assertEquals(emptyList<FavoriteAddress>(), favorites(menu))
        assertEquals(emptyList<Payment>(), payments(menu))
        assertEquals(emptyList<Any>(), menu.store<BookingRepository>("bookingRepository").activeTrips.blockingFirst())
    }

    private fun signOutFromProfile(menu: MenuActivity) {
        // Only taps the Sign out row. What opens next depends on the user, as the tests below
        // expect: a dialog to confirm for a user with an e-mail address, LogoutActivity for one
        // without.
        menu.openProfile().tapText("Sign out")
        idle()
    }

    @Test
    fun signOutFromTheProfileClearsLocalDataAndOpensRegistration() {
        val menu = launchWithLocalData()
        signOutFromProfile(menu)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sigOutButton).performClick()

        // Sign-out ends asynchronously. peek waits without taking the intent, which
        // nextStartedActivity then takes.
        waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        assertSignedOutToRegistration(menu, shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun signOutFromUserActionsClearsLocalDataAndOpensRegistration() {
        val menu = launchWithLocalData()
        menu.findViewById<View>(R.id.menu_initial_profile).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tertiary_button).performClick()

        waitUntil { shadowOf(menu).peekNextStartedActivity() != null }
        assertSignedOutToRegistration(menu, shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun userWithoutEmailAddsOneBeforeSigningOut() {
        // userByEmail skips users with an empty address, so from here on this user is found only
        // by id. setUp already stored the session.
        CoreRoutes.userByEmail("anna.berg@example.com")!!.email = ""
        val menu = launchWithLocalData()
        signOutFromProfile(menu)
        // Read without waiting, so LogoutActivity must have been started within
        // signOutFromProfile's 300 ms idle; otherwise this is null and the next line fails.
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(LogoutActivity::class.java.name, started.component?.className)
        val logout = Robolectric.buildActivity(LogoutActivity::class.java, started).setup().get()

        logout.findViewById<EditText>(R.id.logoutEmailText).setText("anna.new@example.com")
        logout.findViewById<View>(R.id.logoutSaveButton).performClick()

        waitUntil { logout.isFinishing }
        assertEquals("u1", CoreRoutes.userByEmail("anna.new@example.com")?.id)
        // Registration is started by LogoutActivity, not the menu, so the intent is read from the
        // logout's shadow.
        assertSignedOutToRegistration(menu, shadowOf(logout).nextStartedActivity)
    }
}
