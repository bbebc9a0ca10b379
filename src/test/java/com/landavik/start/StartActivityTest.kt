/*
 * Each test launches the menu on a reset back end with no stored sign-in, taps Login, and builds
 * the StartActivity that the tap recorded. That screen opens on registration. startSwitchScreen
 * turns it to sign-in, and logIn fills the fields both modes share. Successful flows end in
 * assertMenuShows. Failing flows end in a field error, the error text or a started activity, with
 * CoreRoutes changed first where the back end must fail.
 */
package com.landavik.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.CoreRoutes
import com.landavik.R
import com.landavik.menu.DeleteAccountInPendingActivity
import com.landavik.menu.MenuActivity
import com.landavik.testutil.launchMenu
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J5: a new user taps Login in the menu and signs in, registers, or uses Facebook or Google.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private val anna = "anna.berg@example.com"

    @Before
    fun setUp() {
        startBackend()
    }

    /** Taps Login in the menu of a fresh install and opens the screen it starts. */
    private fun openLogin(menu: MenuActivity): StartActivity {
        menu.findViewById<View>(R.id.menu_initial_login_button).performClick()
        // Robolectric records the intent instead of starting it, and nextStartedActivity takes it,
        // so each openLogin needs its own tap.
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(StartActivity::class.java, started).setup().get()
    }

    private fun StartActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Errors are read from the TextInputLayout around the field; the result is null while it shows
     * none.
     */
    private fun StartActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    private fun StartActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun StartActivity.logIn(email: String, password: String) {
        type(R.id.startEmailText, email)
        type(R.id.startPasswordText, password)
        click(R.id.startSubmitButton)
    }

    private fun assertMenuShows(menu: MenuActivity, start: StartActivity, name: String) {
        // The start screen finishes and starts MenuActivity, but the checks read the menu built
        // earlier. Its name and Login button are expected to update asynchronously, hence the
        // second wait.
        waitUntil { start.isFinishing }
        assertEquals(MenuActivity::class.java.name, shadowOf(start).nextStartedActivity.component?.className)
        waitUntil { menu.findViewById<TextView>(R.id.menu_initial_profile).text.toString() == name }
        assertEquals(View.GONE, menu.findViewById<View>(R.id.menu_initial_login_button).visibility)
    }

    @Test
    fun wrongPasswordIsReportedAndTheRightOneReturnsToTheMenuWithTheUser() {
        val menu = launchMenu().get()
        val start = openLogin(menu)
        assertEquals("Create account", start.findViewById<TextView>(R.id.startTitle).text.toString())
        start.click(R.id.startSwitchScreen)

        start.logIn(anna, "wrong-password")
        waitUntil { start.error(R.id.startPasswordLayout) == "Wrong password" }

        start.logIn(anna, "Secret123")
        assertMenuShows(menu, start, "Anna Berg")
    }

    @Test
    fun registrationReturnsToTheMenuWithTheNewUser() {
        val menu = launchMenu().get()
        val start = openLogin(menu)
        start.type(R.id.startFirstNameText, "Nils")
        start.type(R.id.startLastNameText, "Holm")
        start.logIn("nils.holm@example.com", "Secret123")

        assertMenuShows(menu, start, "Nils Holm")
        assertEquals("Nils", CoreRoutes.userByEmail("nils.holm@example.com")?.firstName)
    }

    @Test
    fun registrationThatFailsAfterItsSignInKeepsTheGuestSession() {
        val menu = launchMenu().get()
        val guest = menu.userCredentialProvider.userCredentials.authToken
        val start = openLogin(menu)
        // Set after the screen is open and before submitting. The terms route then answers 500,
        // failing the registration only after its account exists and is signed in.
        CoreRoutes.termsFailing = true
        start.type(R.id.startFirstNameText, "Nils")
        start.type(R.id.startLastNameText, "Holm")
        start.logIn("nils.holm@example.com", "Secret123")

        val errorText = start.findViewById<TextView>(R.id.startErrorText)
        waitUntil { errorText.visibility == View.VISIBLE }
        // The session from before registration must still be stored, so a half-finished
        // registration may not leave the new account's tokens in place.
        assertEquals(guest, menu.userCredentialProvider.userCredentials.authToken)
    }

    @Test
    fun facebookSignInReturnsToTheMenuWithTheUser() {
        val menu = launchMenu().get()
        val start = openLogin(menu)
        start.click(R.id.startFacebookButton)

        assertMenuShows(menu, start, "Anna Berg")
    }

    @Test
    fun googleSignInReturnsToTheMenuWithTheUser() {
        val menu = launchMenu().get()
        val start = openLogin(menu)
        start.click(R.id.startGoogleButton)
        // The user picks the account in Google's sign-in screen.
        val signIn = shadowOf(start).nextStartedActivityForResult
        // receiveResult hands RESULT_OK and an empty intent to the request that the Google button
        // recorded. The test expects that to sign the seeded user in.
        shadowOf(start).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())

        assertMenuShows(menu, start, "Anna Berg")
    }

    @Test
    fun loginErrorsAreReported() {
        val start = openLogin(launchMenu().get())
        start.click(R.id.startSwitchScreen)

        start.logIn("nobody@example.com", "Secret123")
        // The back end answers an unknown address with 401 and Warning ErrorInvalidUsername, which
        // the screen must show on the e-mail field.
        waitUntil { start.error(R.id.startEmailLayout) == "There is no account with this e-mail address" }

        start.logIn("olof.lind@example.com", "Secret123")
        val errorText = start.findViewById<TextView>(R.id.startErrorText)
        waitUntil { errorText.visibility == View.VISIBLE && errorText.text.contains("/pages/terms") }

        // Pending deletion makes the back end answer sign-in with 403
        // TRAVELER_MARKED_FOR_PENDING_DELETE, which must open DeleteAccountInPendingActivity. This
        // must stay the last step, because the flag blocks this user's sign-in until the next
        // reset.
        CoreRoutes.userByEmail(anna)!!.pendingDelete = true
        start.logIn(anna, "Secret123")
        waitUntil {
            shadowOf(start).peekNextStartedActivity()?.component?.className == DeleteAccountInPendingActivity::class.java.name
        }
    }

    @Test
    fun registeringATakenEmailIsReported() {
        val start = openLogin(launchMenu().get())
        start.type(R.id.startFirstNameText, "Anna")
        start.type(R.id.startLastNameText, "Berg")
        // A taken address gets 409 with Warning ErrorDuplicate and must show on the e-mail field.
        start.logIn(anna, "Secret123")

        waitUntil { start.error(R.id.startEmailLayout) == "This email address is already in use" }
    }

    @Test
    fun forgottenPasswordSendsAResetLink() {
        val start = openLogin(launchMenu().get())
        start.click(R.id.startSwitchScreen)
        start.type(R.id.startEmailText, anna)
        start.click(R.id.startForgotPassword)
        waitUntil { start.supportFragmentManager.findFragmentByTag("StartSendForgotPasswordDialog") != null }
        val dialog = start.supportFragmentManager.findFragmentByTag("StartSendForgotPasswordDialog") as StartSendForgotPasswordDialog

        dialog.requireView().findViewById<View>(R.id.dialog_primary_button).performClick()

        // passwordResets is cleared by each reset, so the list can hold only this request; the
        // dialog must also be gone by then.
        waitUntil { CoreRoutes.passwordResets == listOf(anna) && start.supportFragmentManager.findFragmentByTag("StartSendForgotPasswordDialog") == null }
    }
}
