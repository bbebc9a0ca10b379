/*
 * Tests the settings flows of the menu's profile screen: deleting an account with and without
 * active trips, editing the name, adding an e-mail, changing or resetting the password, and
 * changing and verifying the phone number. Each test signs in a seeded user, launches the menu,
 * and then reaches a screen through openProfile, or through openEditRow for the rows of the
 * profile edit list. The shared helpers tap, find and wait for screens or texts. Results are
 * checked in the visible views, in the intents the activity started, and in the back end's stored
 * users and request logs. login() checks the back end directly over HTTP.
 */
package com.landavik.menu.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.drawToBitmap
import backend.Backend
import backend.CoreRoutes
import backend.ProfileRoutes
import com.google.android.material.textfield.TextInputLayout
import com.landavik.R
import com.landavik.content.booking.dialog.SelectCountryCodeDialog
import com.landavik.menu.DeleteAccountCancellationTripsInfoDialog
import com.landavik.menu.DeleteAccountDialog
import com.landavik.menu.DeleteAccountInPendingActivity
import com.landavik.menu.MenuActivity
import com.landavik.menu.trips.MenuTripsFragment
import com.landavik.start.StartActivity
import com.landavik.testutil.backendUser
import com.landavik.testutil.find
import com.landavik.testutil.idle
import com.landavik.testutil.launchMenu
import com.landavik.testutil.openProfile
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.tap
import com.landavik.testutil.tapText
import com.landavik.testutil.waitForScreen
import com.landavik.testutil.waitForText
import com.landavik.testutil.waitUntil
import io.reactivex.plugins.RxJavaPlugins
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * J21 Delete account, J22 Edit profile and J23 Edit phone, from MenuActivity › settings.
 * u1 is the seeded user with an active trip; u3 is the seeded user without e-mail and trips.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Before
    fun setUp() {
        startBackend()
    }

    @Test
    fun deleteAccountWithActiveTripShowsTripsDialog() {
        signInSeededUser()
        val activity = launchMenu().get()
        val profile = activity.openProfile()
        profile.tapText(activity.getString(R.string.profile_settings_delete_account))
        // u1 has an active trip, so asking to delete shows the trips dialog instead of the delete
        // screen.
        waitUntil { profile.childFragmentManager.fragments.any { it is DeleteAccountCancellationTripsInfoDialog } }

        val dialog = profile.childFragmentManager.fragments.first { it is DeleteAccountCancellationTripsInfoDialog }
        tap(dialog.requireView().findViewById(R.id.openTripsButton))
        activity.waitForScreen<MenuTripsFragment>()
        // Going to the trips must not leave a deletion pending for the user.
        assertFalse(backendUser("u1").pendingDelete)
    }

    @Test
    fun deleteAccountWithoutTripsEndsOnPendingScreenWhoseCloseLogsOut() {
        signInSeededUser("u3")
        val activity = launchMenu().get()
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_delete_account))
        val delete = activity.waitForScreen<MenuDeleteAccountFragment>()
        tap(delete.find(R.id.deleteButton))
        waitUntil { delete.childFragmentManager.fragments.any { it is DeleteAccountDialog } }
        val dialog = delete.childFragmentManager.fragments.first { it is DeleteAccountDialog }
        tap(dialog.requireView().findViewById(R.id.deleteButton))

        // Robolectric only records started activities, so the test waits for the intent and then
        // builds the next activity from it itself.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val pendingIntent = shadowOf(activity).nextStartedActivity
        assertEquals(DeleteAccountInPendingActivity::class.java.name, pendingIntent.component!!.className)
        assertTrue(backendUser("u3").pendingDelete)

        val pending = Robolectric.buildActivity(DeleteAccountInPendingActivity::class.java, pendingIntent).setup().get()
        pending.onBackPressed()
        // A back press must not close the pending screen; only its close button leaves it.
        assertFalse(pending.isFinishing)
        tap(pending.findViewById(R.id.closeButton))
        waitUntil { shadowOf(pending).peekNextStartedActivity() != null }
        val start = shadowOf(pending).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        // Masking with both flags ignores any others and requires both: a new task that clears the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, start.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @Test
    fun deleteRequestPendingWhileTheScreenIsRecreatedFailsNothing() {
        signInSeededUser("u3")
        val menu = launchMenu()
        menu.get().openProfile().tapText(menu.get().getString(R.string.profile_settings_delete_account))
        val delete = menu.get().waitForScreen<MenuDeleteAccountFragment>()
        tap(delete.find(R.id.deleteButton))
        waitUntil { delete.childFragmentManager.fragments.any { it is DeleteAccountDialog && it.view != null } }
        val dialog = delete.childFragmentManager.fragments.first { it is DeleteAccountDialog }

        val errors = mutableListOf<Throwable>()
        // Errors that reach no RxJava subscriber are sent to this global handler, so collecting
        // them catches failures from the request finishing after its screen is gone. The finally
        // block restores the default handler for other tests.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // The back end answers only once the screen has been recreated, as on a rotation.
            synchronized(Backend) {
                dialog.requireView().findViewById<View>(R.id.deleteButton).performClick()
                menu.recreate()
            }
            // Once the lock is released the answer arrives, and idle gives the recreated screen
            // time to handle it.
            idle(1000)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun editNameSavesOnlyNonBlankName() {
        val activity = openEditRow { "Anna Berg" }
        val edit = activity.waitForScreen<MenuProfileEditNameFragment>()
        val name = edit.find<EditText>(R.id.nameEditText)
        val save = edit.find<Button>(R.id.saveButton)

        name.setText("   ")
        // A name of only spaces keeps the save button disabled.
        assertFalse(save.isEnabled)
        name.setText("Anna Maria Berg")
        tap(save)

        val list = activity.waitForScreen<MenuProfileEditFragment>()
        waitForText(list.requireView(), "Anna Maria Berg")
        assertEquals("Anna", backendUser("u1").firstName)
        // The first word becomes the first name and the rest the last name, so three words split
        // into one and two.
        assertEquals("Maria Berg", backendUser("u1").lastName)
    }

    @Test
    fun addEmailReportsTakenAddressThenSaves() {
        val activity = openEditRow("u3") { getString(R.string.profile_add_email) }
        val add = activity.waitForScreen<MenuProfileAddEmailFragment>()

        add.find<EditText>(R.id.emailEditText).setText("olof.lind@example.com")
        tap(add.find(R.id.saveButton))
        // The first address belongs to another seeded user, so the back end refuses it as a
        // duplicate.
        waitUntil { add.find<TextInputLayout>(R.id.emailInputLayout).error == activity.getString(R.string.error_email_duplicate) }

        add.find<EditText>(R.id.emailEditText).setText("erik.holm@example.com")
        tap(add.find(R.id.saveButton))
        val list = activity.waitForScreen<MenuProfileEditFragment>()
        waitForText(list.requireView(), "erik.holm@example.com")
        assertEquals("erik.holm@example.com", backendUser("u3").email)
    }

    @Test
    fun changePasswordChecksCurrentPasswordThenLoginWorksWithNewOne() {
        val activity = openEditRow { getString(R.string.change_password_dialog_title) }
        val password = activity.waitForScreen<MenuProfileEditPasswordFragment>()

        password.find<EditText>(R.id.changePasswordOldText).setText("NotMyPassword")
        password.find<EditText>(R.id.changePasswordNewText).setText("NewSecret456")
        tap(password.find(R.id.saveButton))
        // A wrong current password is refused and shown on the old password field.
        waitUntil { password.find<TextInputLayout>(R.id.changePasswordOldLayout).error == activity.getString(R.string.error_password_mismatch) }

        password.find<EditText>(R.id.changePasswordOldText).setText("Secret123")
        // A second tap while the change is on its way sends nothing more.
        synchronized(Backend) {
            tap(password.find(R.id.saveButton))
            tap(password.find(R.id.saveButton))
        }
        val result = activity.waitForScreen<MenuResultFragment>()
        assertEquals(activity.getString(R.string.password_updated), result.find<TextView>(R.id.thanks_label).text)
        // Two changes are logged: the refused attempt and the one real change. The second tap
        // inside the lock added none.
        assertEquals(listOf("u1", "u1"), CoreRoutes.passwordChanges)
        // The back end now accepts the new password with 200 and rejects the old one with 401.
        assertEquals(200, login("anna.berg@example.com", "NewSecret456"))
        assertEquals(401, login("anna.berg@example.com", "Secret123"))
    }

    @Test
    fun forgotPasswordSendsLinkAndShowsResultDialog() {
        val activity = openEditRow { getString(R.string.change_password_dialog_title) }
        val password = activity.waitForScreen<MenuProfileEditPasswordFragment>()

        tap(password.find(R.id.forgotPassword))
        val forgot = password.childFragmentManager
        // The forgot-password dialog is a child of the password screen, while its result dialog is
        // added to the activity's fragment manager.
        waitUntil { forgot.findFragmentByTag("StartSendForgotPasswordDialog")?.view != null }
        tap(forgot.findFragmentByTag("StartSendForgotPasswordDialog")!!.requireView().findViewById(R.id.dialog_primary_button))

        waitUntil { activity.supportFragmentManager.findFragmentByTag("MenuResultDialog")?.view != null }
        val result = activity.supportFragmentManager.findFragmentByTag("MenuResultDialog")!!.requireView()
        assertEquals(activity.getString(R.string.password_reset_email_sent_title), result.findViewById<TextView>(R.id.title).text)
        assertEquals(listOf("anna.berg@example.com"), CoreRoutes.passwordResets)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newPhoneNumberIsCheckedThenVerifiedWithIssuedCode() {
        val activity = openEditRow { "+46 70 123 45 67" }
        var phone = activity.waitForScreen<MenuProfileEditPhoneFragment>()
        // The stored international number is shown in national format in the field.
        assertEquals("070-123 45 67", phone.find<EditText>(R.id.phoneEditText).text.toString())

        // Unchanged: back to the list.
        tap(phone.find(R.id.saveButton))
        activity.waitForScreen<MenuProfileEditFragment>().tapText("+46 70 123 45 67")
        phone = activity.waitForScreen()
        val input = phone.find<TextInputLayout>(R.id.phoneInputLayout)
        // A lone dash counts as empty and is required; three digits and twenty digits are both
        // invalid. Each error is read right after the tap, so the checks run without waiting for
        // the back end.
        mapOf("-" to R.string.required, "123" to R.string.error_phone_invalid, "12345678901234567890" to R.string.error_phone_invalid).forEach { (number, error) ->
            phone.find<EditText>(R.id.phoneEditText).setText(number)
            tap(phone.find(R.id.saveButton))
            assertEquals(activity.getString(error), input.error)
        }

        // The field's start icon, as drawn, shows the picked country's flag colour.
        val flagView = input.findViewById<View>(com.google.android.material.R.id.text_input_start_icon)
        // The centre pixel of the drawn start icon is compared with the flag drawable's top-left
        // pixel, which needs the native graphics mode on this test.
        fun drawnFlag() = flagView.drawToBitmap().let { it.getPixel(it.width / 2, it.height / 2) }
        fun flag(id: Int) = activity.getDrawable(id)!!.toBitmap().getPixel(0, 0)
        assertEquals(flag(R.drawable.ic_flag_se), drawnFlag())
        phone.find<EditText>(R.id.phoneEditText).setText("41234567")
        tap(input.prefixTextView)
        waitUntil { phone.childFragmentManager.fragments.any { it is SelectCountryCodeDialog } }
        val countries = (phone.childFragmentManager.fragments.first { it is SelectCountryCodeDialog } as SelectCountryCodeDialog).dialog as AlertDialog
        // The country is found by its label's prefix, so its place in the list does not matter.
        val norway = (0 until countries.listView.count).first { countries.listView.adapter.getItem(it).toString().startsWith("Norway") }
        countries.listView.performItemClick(countries.listView, norway, norway.toLong())
        assertEquals(flag(R.drawable.ic_flag_no), drawnFlag())
        // The number typed before picking the country stays.
        assertEquals("41234567", phone.find<EditText>(R.id.phoneEditText).text.filter { it.isDigit() }.toString())
        tap(phone.find(R.id.saveButton))

        val verify = activity.waitForScreen<MenuVerifyPhoneNumberFragment>()
        waitUntil { ProfileRoutes.lastCode("u1") != null }
        // The back end issues a code for the new number, and the test reads it back to verify.
        verify.find<EditText>(R.id.phoneVerificationCodeText).setText(ProfileRoutes.lastCode("u1"))
        tap(verify.find(R.id.phoneVerificationVerifyButton))
        val result = activity.waitForScreen<MenuResultFragment>()
        assertEquals(activity.getString(R.string.phone_number_updated), result.find<TextView>(R.id.thanks_label).text)
        // The number is stored with the picked country's +47 prefix and the digits typed before
        // picking it.
        assertEquals("+4741234567", backendUser("u1").phoneNumber)
    }

    @Test
    fun changePhoneNumberOnVerificationReturnsToPhoneScreenWithItsTopBar() {
        val activity = openEditRow { "+46 70 123 45 67" }
        val phone = activity.waitForScreen<MenuProfileEditPhoneFragment>()
        phone.find<EditText>(R.id.phoneEditText).setText("0709876543")
        tap(phone.find(R.id.saveButton))

        tap(activity.waitForScreen<MenuVerifyPhoneNumberFragment>().find(R.id.phoneVerificationChangePhoneButton))
        activity.waitForScreen<MenuProfileEditPhoneFragment>()
        // A white top bar background shows that the phone screen set up its own top bar again
        // after coming back.
        assertEquals(activity.getColor(R.color.white), (activity.findViewById<View>(R.id.topBar).background as ColorDrawable).color)
    }

    /** Signs in, opens settings › Edit profile and taps the row that [row] names. */
    private fun openEditRow(user: String = "anna.berg@example.com", row: MenuActivity.() -> String): MenuActivity {
        signInSeededUser(user)
        val activity = launchMenu().get()
        tap(activity.openProfile().find(R.id.menuProfileEdit))
        activity.waitForScreen<MenuProfileEditFragment>().tapText(activity.row())
        return activity
    }

    /** Signs in at the back end directly, as a later login would; returns the HTTP status. */
    private fun login(email: String, password: String): Int {
        // The token endpoint is called straight on the back end's base URL, bypassing the app.
        val connection = URL(Backend.url + "auth/token").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write("""{"email":"$email","password":"$password","device":"test","uniqueClientId":"test"}""".toByteArray())
        }
        // The status is read before disconnecting, since reading it is what sends the request and
        // waits for the answer.
        return connection.responseCode.also { connection.disconnect() }
    }
}
