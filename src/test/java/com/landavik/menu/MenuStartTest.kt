/*
 * Covers the menu's launch and first screen: a fresh install that signs in an empty user, a
 * signed-in user's name row, the rows and the settings button opening their screens, a restored
 * screen after recreation, and the profile row's dialogs for discounts, campaign codes and profile
 * editing. Every test starts the back end, optionally signs in a seeded user, launches through
 * start() or launchMenu(), and then polls with waitUntil. The helpers find views in the activity
 * or inside the newest live dialog of a given type that the current screen holds.
 */
package com.landavik.menu

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.CoreRoutes
import com.landavik.R
import com.landavik.arch.TopBarDelegate
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.menu.favorites.MenuFavoritesFragment
import com.landavik.menu.help.MenuHelpFragment
import com.landavik.menu.payments.MenuPaymentsFragment
import com.landavik.menu.profile.MenuProfileEditFragment
import com.landavik.menu.profile.MenuProfileFragment
import com.landavik.menu.trips.MenuTripsFragment
import com.landavik.testutil.launchMenu
import com.landavik.testutil.screen
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import com.landavik.user.profile.UserActionsDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J1-J4: the menu's start and first screen, run from the launcher against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MenuStartTest {

    private lateinit var activity: MenuActivity

    @Before
    fun setUp() {
        // Only the back end is started here, because some tests launch without signing anyone in.
        startBackend()
    }

    @Test
    fun `J1 fresh install signs in an empty user and shows login and rows`() {
        start()

        assertEquals(View.VISIBLE, view(R.id.menu_initial_login_button).visibility)
        assertEquals(View.GONE, view(R.id.menu_initial_profile).visibility)
        listOf(R.id.menu_initial_item_history, R.id.menu_initial_item_payment, R.id.menu_initial_item_favorite, R.id.menuInitialItemHelp)
            .forEach { assertTrue(view(it).isShown && view(it).isEnabled) }
        // With no stored session, launching must itself register an empty user who has accepted
        // the terms.
        assertTrue(CoreRoutes.users.any { it.isEmptyUser && it.hasAcceptedTerms })
    }

    @Test
    fun `J2 signed-in user sees the name instead of login`() {
        signInSeededUser()
        start()

        assertEquals("Anna Berg", (view(R.id.menu_initial_profile) as TextView).text.toString())
        assertEquals(View.GONE, view(R.id.menu_initial_login_button).visibility)
    }

    @Test
    fun `J3 rows and settings open their screens with the top bar`() {
        signInSeededUser()
        start()
        mapOf(
            R.id.menu_initial_item_history to MenuTripsFragment::class.java,
            R.id.menu_initial_item_payment to MenuPaymentsFragment::class.java,
            R.id.menu_initial_item_favorite to MenuFavoritesFragment::class.java,
            R.id.menuInitialItemHelp to MenuHelpFragment::class.java,
            R.id.menuSettingsButton to MenuProfileFragment::class.java
        ).forEach { (row, screen) ->
            view(row).performClick()
            // Both the screen type and its created view are awaited, because the checks below read
            // the screen's top-bar state and the views it fills.
            waitUntil { screen.isInstance(activity.screen) && activity.screen?.view != null }
            val shown = activity.screen as TopBarDelegate
            // Every screen reports to the activity itself as its top bar manager, compared by
            // identity.
            assertTrue(shown.topBarManager === activity)
            // The visible title must equal whatever the screen's own title resolver yields against
            // the activity.
            assertEquals(shown.topBarViewState.titleResolver.resolve(activity).toString(), (view(R.id.topBarTitle) as TextView).text.toString())

            view(R.id.topBarLeft).performClick()
            // Waiting for the row to be enabled again before moving on keeps the next click in the
            // loop from being dropped.
            waitUntil { activity.screen is MenuInitialFragment && view(row).isEnabled }
        }
    }

    @Test
    fun `a restored screen gets its own top bar after the activity is recreated`() {
        signInSeededUser()
        val controller = launchMenu()
        activity = controller.get()
        waitUntil { activity.screen is MenuInitialFragment && view(R.id.menu_initial_item_payment).isEnabled }
        view(R.id.menu_initial_item_payment).performClick()
        waitUntil { activity.screen is MenuPaymentsFragment }

        // recreate() builds a new activity that restores the payments screen from saved state; the
        // title check proves the restored screen bound to the new activity's top bar.
        activity = controller.recreate().get()
        waitUntil { activity.screen is MenuPaymentsFragment && activity.screen?.view != null }
        assertEquals("Payment", (view(R.id.topBarTitle) as TextView).text.toString())
    }

    @Test
    fun `J4 profile row discount shows the back end's discount and takes a campaign code`() {
        signInSeededUser()
        start()

        view(R.id.menu_initial_profile).performClick()
        // The secondary button of the user actions dialog opens the discount dialog, whose header
        // shows the back end's current discount.
        dialogView(UserActionsDialog::class.java, R.id.dialog_secondary_button).performClick()
        waitUntil { dialogText(ActiveDiscountDialog::class.java) == "Landavik taxi card" }

        dialogView(ActiveDiscountDialog::class.java, R.id.dialog_primary_button).performClick()
        (dialogView(AddCampaignCodeDialog::class.java, R.id.codeEditText) as TextView).text = "welcome10"
        dialogView(AddCampaignCodeDialog::class.java, R.id.addButton).performClick()
        waitUntil { dialogText(ActiveDiscountDialog::class.java) == "Welcome campaign" }
    }

    // Its sign out: SignOutTest.signOutFromUserActionsClearsLocalDataAndOpensRegistration.
    @Test
    fun `J4 profile row edits the profile`() {
        signInSeededUser()
        start()
        view(R.id.menu_initial_profile).performClick()
        dialogView(UserActionsDialog::class.java, R.id.dialog_primary_button).performClick()
        waitUntil { activity.screen is MenuProfileEditFragment }
    }

    @Test
    fun `refused campaign codes are shown under the field`() {
        signInSeededUser()
        start()
        view(R.id.menu_initial_profile).performClick()
        dialogView(UserActionsDialog::class.java, R.id.dialog_secondary_button).performClick()
        waitUntil { dialogText(ActiveDiscountDialog::class.java) != null }
        dialogView(ActiveDiscountDialog::class.java, R.id.dialog_primary_button).performClick()

        // Both codes go through the same open dialog, and each refusal must put the back end's
        // reason on the input layout's error.
        mapOf("NOPE" to "Invalid code", "STAFF2026" to "You are not eligible for this campaign").forEach { (code, error) ->
            (dialogView(AddCampaignCodeDialog::class.java, R.id.codeEditText) as TextView).text = code
            dialogView(AddCampaignCodeDialog::class.java, R.id.addButton).performClick()
            waitUntil { (dialogView(AddCampaignCodeDialog::class.java, R.id.codeInputLayout) as TextInputLayout).error?.toString() == error }
        }
    }

    private fun start() {
        activity = launchMenu().get()
        // The first screen is ready once the login button and the profile row are no longer both
        // shown, which means the user's state has been resolved.
        waitUntil { activity.screen is MenuInitialFragment && !(view(R.id.menu_initial_login_button).isShown && view(R.id.menu_initial_profile).isShown) }
    }

    private fun view(id: Int): View = activity.findViewById(id)

    private fun dialogView(dialog: Class<out DialogFragment>, id: Int): View {
        // A dialog's view is created after it is added, so the wait is for the view rather than
        // for the fragment.
        waitUntil { shownDialog(dialog)?.view != null }
        return shownDialog(dialog)!!.requireView().findViewById(id)
    }

    private fun dialogText(dialog: Class<out DialogFragment>): String? =
        shownDialog(dialog)?.view?.findViewById<TextView>(R.id.dialog_header_text)?.text?.toString()

    private fun shownDialog(dialog: Class<out DialogFragment>) =
        activity.screen?.childFragmentManager?.fragments?.lastOrNull { dialog.isInstance(it) && it.isAdded && !it.isRemoving } as DialogFragment?
}
