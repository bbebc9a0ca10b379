/*
 * Exercises the profile screen and its notification and taxi-card sub-screens under Robolectric.
 * setUp only starts the back end, so each test decides whether to sign in the seeded user; the one
 * that does not sees the screen as an empty user. Tests move around by tapping visible labels and
 * then poll with waitUntil or waitForText, because back-end replies arrive asynchronously.
 * Back-end state is read and changed directly through backendUser. This lets a test flip a flag in
 * the middle of a flow and check both the stored value and how the UI reacts.
 */
package com.landavik.menu.profile

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.landavik.BuildConfig
import com.landavik.R
import com.landavik.testutil.backendUser
import com.landavik.testutil.find
import com.landavik.testutil.findText
import com.landavik.testutil.launchMenu
import com.landavik.testutil.openProfile
import com.landavik.testutil.screen
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.tap
import com.landavik.testutil.tapText
import com.landavik.testutil.waitForScreen
import com.landavik.testutil.waitForText
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J17 Profile, J19 Notifications and J20 Taxi card, from MenuActivity.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Before
    fun setUp() {
        startBackend()
    }

    @Test
    fun profileShowsSeededUserAndCopiesVersion() {
        signInSeededUser()
        val activity = launchMenu().get()
        val profile = activity.openProfile()
        // Polls because the name arrives from the back end after the screen opens. The phone
        // number and email are checked only once the name has appeared.
        waitUntil { profile.find<TextView>(R.id.menuProfileName).text == "Anna Berg" }
        assertEquals("070-123 45 67", profile.find<TextView>(R.id.menuProfilePhoneNumber).text)
        assertEquals("anna.berg@example.com", profile.find<TextView>(R.id.menuProfileEmail).text)
        // Each row label is waited for in turn. Delete account and sign out are expected here
        // because the user is signed in.
        listOf(R.string.profile_settings_legal, R.string.profile_settings_notifications, R.string.profile_settings_taxicard,
            R.string.profile_settings_delete_account, R.string.profile_settings_signout)
            .forEach { waitForText(profile.requireView(), activity.getString(it)) }

        // Tapping the version row puts the version name on the system clipboard and also shows it
        // in the window, which is searched through the whole decor view.
        tap(profile.find(R.id.menuProfileItemVersion))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(BuildConfig.VERSION_NAME, clipboard.primaryClip!!.getItemAt(0).text)
        waitForText(activity.window.decorView, BuildConfig.VERSION_NAME)
    }

    @Test
    fun emptyUserGetsNoEditDeleteOrSignOut() {
        // There is no sign-in in this test, so the profile belongs to an empty user.
        val activity = launchMenu().get()
        val profile = activity.openProfile()
        // Waiting for the legal row first makes sure the list is drawn; without it the null checks
        // below could pass on a view that has not been filled yet.
        waitForText(profile.requireView(), activity.getString(R.string.profile_settings_legal))
        assertEquals(View.GONE, profile.find<View>(R.id.menuProfileEdit).visibility)
        // findText returning null means no view in the tree shows these labels.
        assertNull(findText(profile.requireView(), activity.getString(R.string.profile_settings_delete_account)))
        assertNull(findText(profile.requireView(), activity.getString(R.string.profile_settings_signout)))
    }

    @Test
    fun pushSwitchIsSavedAndRevertsWhenBackEndRefuses() {
        signInSeededUser()
        val activity = launchMenu().get()
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_notifications))
        val push = activity.waitForScreen<MenuProfileNotificationFragment>().find<CompoundButton>(R.id.pushSwitch)
        // The seeded user starts with push notifications switched on.
        assertTrue(push.isChecked)

        tap(push)
        // Switching off is checked on the stored user u1 on the back end, not on the switch.
        waitUntil { !backendUser("u1").wantPushNotification }

        // An account pending deletion is refused by the back end: the switch goes back.
        backendUser("u1").pendingDelete = true
        tap(push)
        // This tap first turns the switch on. Once the refusal arrives it must settle back to off,
        // and the stored flag stays false.
        waitUntil { !push.isChecked }
        assertFalse(backendUser("u1").wantPushNotification)
    }

    @Test
    fun blockedChannelOffersSystemSettings() {
        signInSeededUser()
        // A channel called general with IMPORTANCE_NONE is created before launch, so the screen
        // already sees it as blocked when it opens.
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("general", "General", NotificationManager.IMPORTANCE_NONE))
        val activity = launchMenu().get()
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_notifications))
        val notifications = activity.waitForScreen<MenuProfileNotificationFragment>()
        // While the channel is blocked, the in-app push switch is hidden.
        assertEquals(View.GONE, notifications.find<View>(R.id.pushContainer).visibility)

        tap(notifications.find(R.id.openSettingsContainer))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.action)
        // The settings intent targets the blocked channel by its id.
        assertEquals("general", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun taxiCardShowsDiscountAndReportsCodes() {
        signInSeededUser()
        val activity = launchMenu().get()
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_taxicard))
        val card = activity.waitForScreen<MenuProfileTaxiCardFragment>()
        // The seeded card's title is checked first, so that the later change of title shows the
        // new code took effect.
        assertEquals("Landavik taxi card", card.find<TextView>(R.id.titleText).text)

        tap(card.find(R.id.addButton))
        val add = activity.waitForScreen<MenuProfileAddTaxiCardFragment>()
        val input = add.find<TextInputLayout>(R.id.codeInputLayout)
        // Each rejected code is typed and submitted in turn, and the loop waits until the input
        // layout shows the matching error. The empty string hits the required check before any
        // code lookup.
        mapOf(
            "" to R.string.required,
            "NOSUCHCODE" to R.string.error_code_invalid,
            "STAFF2026" to R.string.error_code_not_eligible
        ).forEach { (code, error) ->
            add.find<EditText>(R.id.codeEditText).setText(code)
            tap(add.find(R.id.addButton))
            // Comparing against getString keeps the check in step with the resource text for the
            // current locale.
            waitUntil { input.error == activity.getString(error) }
        }

        add.find<EditText>(R.id.codeEditText).setText("WELCOME10")
        tap(add.find(R.id.addButton))
        // After a valid code the add screen gives way to the card screen with the campaign title.
        // The null-tolerant calls let the poll return false while the screen is still switching.
        waitUntil { (activity.screen as? MenuProfileTaxiCardFragment)?.view?.findViewById<TextView>(R.id.titleText)?.text == "Welcome campaign" }
    }
}
