/*
 * Checks the menu's trips list: the active and past sections, paging, pull to refresh, the empty
 * state, errors, the active card's polling map and options, and rating a past trip. openHistory
 * can sign in first, then launches the menu through a controller kept in menu so tests can
 * recreate it or run it through its lifecycle, and opens History. Rows follow a fixed layout that
 * is read through waitForRows and row. Tests change back-end state in TripsRoutes in the middle of
 * a test to drive the screen. Results that close the menu are decoded with
 * MenuActivity.ResultContract from the shadow's result code and intent.
 */
package com.landavik.menu.trips

import android.app.Activity
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.TripsRoutes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.gson.JsonParser
import com.landavik.R
import com.landavik.cancellationreason.CancelTripActivity
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.menu.MenuActivity
import com.landavik.rating.RatingActivity
import com.landavik.testutil.idle
import com.landavik.testutil.launchMenu
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitForScreen
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * J7 (trips list) and J8 (active trip card), from MenuActivity › History against the back-end
 * stand-in. Anna (u1) has one active trip and twelve past ones; a page holds ten.
 */
@RunWith(RobolectricTestRunner::class)
class MenuTripsTest {

    private lateinit var menu: ActivityController<MenuActivity>
    /**
     * Read through the controller each time, so after recreate it returns the new activity
     * instance.
     */
    private val activity: MenuActivity get() = menu.get()

    @Before
    fun setUp() {
        startBackend()
    }

    private fun openHistory(signedIn: Boolean = true): MenuTripsFragment {
        // Skipping sign-in gives a user with no trips; the empty-state test relies on this.
        if (signedIn) signInSeededUser()
        menu = launchMenu()
        activity.findViewById<View>(R.id.menu_initial_item_history).performClick()
        return activity.waitForScreen()
    }

    private val MenuTripsFragment.list get() = requireView().findViewById<RecyclerView>(R.id.menu_trips_rv)

    /** Rows: active header, active cards, history header, past trips (and a progress row while loading). */
    private fun MenuTripsFragment.waitForRows(active: Int, past: Int) =
        waitUntil { list.adapter!!.itemCount == 2 + active + past }

    /**
     * Scrolls first so the holder gets bound, then waits for it. Positions are adapter positions:
     * with one active trip, 0 is the active header, 1 the active card, 2 the history header and 3
     * the first past trip.
     */
    private fun MenuTripsFragment.row(position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Opens the overflow on the active card at position 1, then clicks the item in the popup
     * window that Robolectric recorded last.
     */
    private fun MenuTripsFragment.activeCardOption(option: Int) {
        row(1).findViewById<View>(R.id.menuTripsItemOptionsIcon).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(option).performClick()
    }

    @Test
    fun listsActiveAndPastTripsLoadsMoreAndRefreshes() {
        val trips = openHistory()
        // One active trip plus the first ten past ones gives 2 + 1 + 10 = 13 rows.
        trips.waitForRows(active = 1, past = 10)
        assertEquals("To Arlanda Airport", trips.row(1).text(R.id.menu_trips_item_active_title))
        // Row 3 is the first past trip, which has the same destination as the active one.
        assertEquals("To Arlanda Airport", trips.row(3).text(R.id.menu_trips_item_history_title))

        // Scrolling to the end, once the first load has ended, loads the second (last) page.
        idle()
        // Position 12 is the last of the 13 rows. Reaching it fetches the two remaining past
        // trips, for 2 + 1 + 12 = 15 rows.
        trips.list.scrollToPosition(12)
        trips.waitForRows(active = 1, past = 12)

        // The active trip ended meanwhile: a pull to refresh (at the top of the list) reloads both
        // lists from the first page.
        trips.list.scrollToPosition(0)
        idle()
        // Editing the stored booking makes the back end report the trip as completed on the next
        // load.
        TripsRoutes.bookings.first { it["id"].asString == "t-active-1" }.addProperty("status", "Completed")
        // No real swipe gesture is performed. Instead, SwipeRefreshLayout's private mListener
        // field is read by reflection and its onRefresh is called directly, so this step depends
        // on that field name in the library.
        val swipe = trips.requireView().findViewById<SwipeRefreshLayout>(R.id.menuTripsSwipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh the former active trip is no longer active, and past paging starts
        // again at ten: 2 + 0 + 10 = 12 rows.
        trips.waitForRows(active = 0, past = 10)
        // The refresh spinner must be off once the reload has ended.
        assertTrue(!swipe.isRefreshing)
    }

    @Test
    fun userWithoutTripsSeesEmptyStateAndBookClosesTheMenu() {
        val trips = openHistory(signedIn = false)
        // The empty-state view appears once loading ends with no trips.
        waitUntil { trips.requireView().findViewById<View>(R.id.menuTripsNoHistory).visibility == View.VISIBLE }

        trips.requireView().findViewById<View>(R.id.bookButton).performClick()
        // Book closes the menu at once, with no dialog in between.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failingBackEndShowsTheSnackbar() {
        // Set before launch so that the very first request already fails.
        TripsRoutes.failing = true
        openHistory()
        // Polls the whole window for the material snackbar's text view, which exists only while a
        // snackbar is shown.
        waitUntil { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(
            activity.getString(R.string.error_api_other),
            activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        )
    }

    @Test
    fun expandedActiveCardIsPolledRedrawsItsMapAndATapOnTheMapOpensTheTrip() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        // Tapping the icon expands the card; the card then shows its map and the trip is fetched
        // by polling.
        trips.row(1).findViewById<View>(R.id.menuTripsItemActiveIcon).performClick()
        val mapView = trips.row(1).findViewById<MapView>(R.id.menuTripsItemActiveMap)
        waitUntil { mapView.visibility == View.VISIBLE && (TripsRoutes.fetchCounts["t-active-1"] ?: 0) >= 1 }
        lateinit var map: GoogleMap
        mapView.getMapAsync { map = it }
        // Two markers, from and to, once the map has been drawn.
        waitUntil { map.markers.size == 2 }

        // The trip gets a new destination and route on the back end; polled again after 5 s.
        TripsRoutes.bookings.first { it["id"].asString == "t-active-1" }.apply {
            add("to", JsonParser.parseString("""{"title": "Old Town", "coordinate": {"latitude": 59.325, "longitude": 18.0711}}"""))
            add("routeCoordinates", JsonParser.parseString("""[{"latitude": 59.3303, "longitude": 18.0586}, {"latitude": 59.325, "longitude": 18.0711}]"""))
        }
        // Uses a longer timeout because the next poll only comes after the 5-second interval.
        waitUntil(timeoutMs = 8000) { trips.row(1).text(R.id.menu_trips_item_active_title) == "To Old Town" }
        assertEquals(listOf("FROM", "TO"), map.markers.map { it.title })
        // A single polyline made of the two new route points.
        assertEquals(listOf(2), map.polylines.map { it.points.size })

        mapView.performClick()
        // Tapping the map opens the trip: the menu's result is OpenTrip with the active trip's id.
        val output = MenuActivity.ResultContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(MenuActivity.ResultContract.Output.OpenTrip("t-active-1"), output)
    }

    @Test
    fun expandedActiveCardKeepsOnePollWhenTheScreenIsRecreated() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        trips.row(1).findViewById<View>(R.id.menuTripsItemActiveIcon).performClick()
        waitUntil { (TripsRoutes.fetchCounts["t-active-1"] ?: 0) >= 1 }
        // The poll count just after expanding, compared again after the recreate.
        val polls = TripsRoutes.fetchCounts["t-active-1"]

        // As on a rotation; the running poll asks again only after 5 s.
        menu.recreate()
        // Runs one second of looper time, which is less than the poll interval, so any extra fetch
        // would have to come from a second poll started by the new screen.
        idle(1000)
        assertEquals(polls, TripsRoutes.fetchCounts["t-active-1"])
    }

    @Test
    fun openingTheActiveCardReturnsOpenTrip() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        trips.row(1).findViewById<View>(R.id.container).performClick()

        assertTrue(activity.isFinishing)
        val output = MenuActivity.ResultContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(MenuActivity.ResultContract.Output.OpenTrip("t-active-1"), output)
    }

    @Test
    fun bookAgainAsSoonAsPossibleReturnsBookTrip() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        // Book again, chosen from the card's popup, opens BookTripDialog in the fragment's child
        // manager.
        trips.activeCardOption(R.id.actionBookAgain)

        var dialog: BookTripDialog? = null
        waitUntil {
            dialog = trips.childFragmentManager.fragments.filterIsInstance<BookTripDialog>().firstOrNull()
            // Waits until the dialog is prefilled with the trip's pickup.
            dialog?.view?.findViewById<TextView>(R.id.from)?.text?.toString() == "Central Station"
        }
        dialog!!.requireView().findViewById<View>(R.id.containerAsSoonAsPossible).performClick()

        assertTrue(activity.isFinishing)
        val output = MenuActivity.ResultContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The preset carries the old trip's from and to places.
        val preset = (output as MenuActivity.ResultContract.Output.BookTrip).presetBookingData
        assertEquals("Central Station", preset.tripRoute.from.title)
        assertEquals("Arlanda Airport", preset.tripRoute.to.title)
    }

    @Test
    fun cancellingTheActiveTripCancelsItOnTheBackEnd() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        trips.activeCardOption(R.id.actionCancel)

        // Cancel starts CancelTripActivity. Its intent is replayed into a built instance so the
        // flow can be completed.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CancelTripActivity::class.java.name, intent.component!!.className)
        val cancel = Robolectric.buildActivity(CancelTripActivity::class.java, intent).setup().get()
        cancel.findViewById<TextView>(R.id.cancelTripReason).text = "Plans changed"
        cancel.findViewById<View>(R.id.cancelTripConfirm).performClick()

        waitUntil { cancel.isFinishing }
        // RESULT_OK after confirming. The back end then holds the cancelled status and the reason
        // that was typed.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        val booking = TripsRoutes.bookings.first { it["id"].asString == "t-active-1" }
        assertEquals("Cancelled", booking["status"].asString)
        assertEquals("Plans changed", booking["cancelReason"].asString)
        // The cancelled trip leaves the active list.
        trips.waitForRows(active = 0, past = 10)
    }

    @Test
    fun ratingAPastTripSendsItAndHidesRate() {
        val trips = openHistory()
        trips.waitForRows(active = 1, past = 10)
        // The first past trip (t-past-1) can still be rated.
        val rate = trips.row(3).findViewById<View>(R.id.menuTripsItemHistoryRate)
        assertEquals(View.VISIBLE, rate.visibility)
        rate.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RatingActivity::class.java.name, intent.component!!.className)
        // Built from the recorded intent; the controller is kept so its lifecycle can be ended
        // below.
        val ratingController = Robolectric.buildActivity(RatingActivity::class.java, intent).setup()
        val rating = ratingController.get()
        rating.findViewById<RatingBar>(R.id.ratingStars).rating = 5f
        rating.findViewById<View>(R.id.ratingSend).performClick()

        waitUntil { rating.isFinishing }
        // Back in the menu (its exit transition ends when it is shown again).
        ratingController.pause().stop().destroy()
        // Running the menu through restart and resume brings it back to the foreground, as on
        // return from the rating.
        menu.pause().stop().restart().start().resume()
        assertEquals(5, TripsRoutes.bookings.first { it["id"].asString == "t-past-1" }["rating"].asInt)
        // Row 3 loses its rate button once the list reflects the stored rating.
        waitUntil { trips.row(3).findViewById<View>(R.id.menuTripsItemHistoryRate).visibility == View.GONE }
    }
}
