/*
 * Walks from the menu's history list into the detail screen of one past trip. It checks the
 * header, the expandable rows, the map dialog, the options menu and the rating flow. openPastTrip
 * launches the menu, polls the trips list until a row whose title contains the destination is
 * bound, clicks it, and waits until the detail fragment shows the expected order number and has
 * rows. It sets the activity and detail fields that every helper below reads, so it must run first
 * in each test. Dialogs opened from the detail live in its child fragment manager and are fetched
 * with shown. The 2000dp-tall screen qualifier lets more rows be laid out at once.
 */
package com.landavik.menu.trips

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.TripsRoutes
import com.google.android.gms.maps.GoogleMap
import com.landavik.R
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.content.booking.dialog.CallCustomerServiceDialog
import com.landavik.content.booking.dialog.EmailReceiptDialog
import com.landavik.content.booking.dialog.TripOptionsDialog
import com.landavik.map.FixedZoomMapFragment
import com.landavik.menu.MenuActivity
import com.landavik.rating.RatingActivity
import com.landavik.testutil.idle
import com.landavik.testutil.launchMenu
import com.landavik.testutil.screen
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J9: MenuActivity › History › a past trip (seed: t-past-1 completed to Arlanda with a 50 SEK
 * voucher, t-past-4 cancelled by the driver to Old Town).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MenuTripDetailTest {

    /**
     * Set by openPastTrip and set again when a test opens a second trip.
     */
    private lateinit var activity: MenuActivity
    private lateinit var detail: MenuTripDetailFragment

    @Before
    fun setUp() {
        startBackend()
        signInSeededUser()
    }

    private fun openPastTrip(destination: String, orderId: String) {
        activity = launchMenu().get()
        activity.findViewById<View>(R.id.menu_initial_item_history).performClick()
        // Assigned inside the poll once the matching row is found; reading it before that throws.
        lateinit var row: View
        waitUntil {
            // The lookup is nullable because the list may not be attached yet on early polls; a
            // missing list counts as zero children.
            val rows = activity.findViewById<RecyclerView?>(R.id.menu_trips_rv)
            val title = (0 until (rows?.childCount ?: 0)).mapNotNull { rows!!.getChildAt(it).findViewById<TextView?>(R.id.menu_trips_item_history_title) }
                .firstOrNull { it.text.contains(destination) }
            // The lambda returns true only when a title matched and its containing item view has
            // been stored in row.
            title?.let { row = rows!!.findContainingItemView(it)!! } != null
        }
        row.performClick()
        waitUntil {
            // Returns false from the poll while another fragment is still on screen.
            detail = activity.screen as? MenuTripDetailFragment ?: return@waitUntil false
            // Matching the order number keeps the test from reading the previous trip's detail
            // when it opens a second trip.
            detailText(R.id.tripOrderId) == "Order number: $orderId" && rows().childCount > 0
        }
    }

    private fun detailText(id: Int) = detail.requireView().findViewById<TextView>(id).text.toString()
    private fun rows() = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun topBar(id: Int) = activity.findViewById<TextView>(id)

    /**
     * Polls the detail's child fragments for the latest one of type T whose view exists, so a
     * dialog is handed back only after it has created its view.
     */
    private inline fun <reified T : Fragment> shown(): T {
        lateinit var found: T
        waitUntil { detail.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.view != null }?.also { found = it } != null }
        return found
    }

    /**
     * Opens the top-bar options, clicks the given item in TripOptionsDialog and then calls idle so
     * the click's effects run.
     */
    private fun option(id: Int) {
        activity.findViewById<View>(R.id.topBarOptionsRight).performClick()
        shown<TripOptionsDialog>().requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun pastTripShowsStatusHeaderExpandingRowsAndMap() {
        openPastTrip("Arlanda", "LV-PAS1")

        assertEquals("Completed", topBar(R.id.topBarSubtitle).text.toString())
        assertTrue(detailText(R.id.tripTitle).contains("Terminal 5"))
        assertTrue(detailText(R.id.tripAddressFromInfo).contains("Stortorget 2"))
        assertTrue(detailText(R.id.tripAddressViaInfo).contains("Gustav Adolfs torg 2"))

        // Time, payment, product, car, traveller and the options button.
        val rows = rows()
        // At least five rows, covering the items listed above; more may follow.
        assertTrue(rows.adapter!!.itemCount >= 5)
        val payment = rows.getChildAt(1)
        assertTrue(payment.findViewById<TextView>(R.id.title).text.contains("490")) // 540 less the 50 voucher
        payment.performClick()
        idle()
        // Children are read again after idle because the tap may rebind the row view.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.expandedContainer).visibility)
        rows.getChildAt(1).performClick()
        idle()
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.expandedContainer).visibility)
        // The rows are replaced; a tap before they are laid out again is dropped.
        rows.adapter!!.notifyDataSetChanged()
        rows.getChildAt(1).performClick()
        idle()
        // The row is still collapsed, so the tap on the stale view had no effect.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.expandedContainer).visibility)

        detail.requireView().findViewById<View>(R.id.mapCardView).performClick()
        // The map dialog hosts a FixedZoomMapFragment in its own child container.
        val map = shown<MenuMapDialog>().childFragmentManager.findFragmentById(R.id.menuMapFragmentContainer) as FixedZoomMapFragment
        var googleMap: GoogleMap? = null
        map.getMapAsync { googleMap = it }
        // Waits until the route is drawn; the last polyline is expected to have five points.
        waitUntil { googleMap?.polylines?.isNotEmpty() == true }
        assertEquals(5, googleMap!!.polylines.last().points.size)
    }

    @Test
    fun bookAgainFromOptionsReturnsBookTrip() {
        openPastTrip("Arlanda", "LV-PAS1")

        option(R.id.tripOptionsBookAgain)
        val asap = shown<BookTripDialog>().requireView().findViewById<View>(R.id.containerAsSoonAsPossible)
        // The as-soon-as-possible option starts disabled and is waited on until it is enabled.
        waitUntil { asap.isEnabled }
        asap.performClick()
        // Choosing it finishes the menu, and the result is then parsed with the activity's own
        // contract.
        waitUntil { activity.isFinishing }

        val result = MenuActivity.ResultContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertTrue(result is MenuActivity.ResultContract.Output.BookTrip)
    }

    @Test
    fun callSupportOpensDialerAndReceiptReachesBackEnd() {
        openPastTrip("Arlanda", "LV-PAS1")

        option(R.id.tripOptionsCallSupport)
        shown<CallCustomerServiceDialog>().requireView().findViewById<View>(R.id.callCustomerServiceCallButton).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+46812345600", dial.data.toString())

        option(R.id.tripOptionsEmailReceipt)
        val receipt = shown<EmailReceiptDialog>().requireView()
        // The address field is prefilled with the signed-in user's email.
        assertEquals("anna.berg@example.com", receipt.findViewById<EditText>(R.id.emailReceiptInput).text.toString())
        receipt.findViewById<View>(R.id.emailReceiptSendButton).performClick()
        // The back end records each receipt as the trip id and the address joined by a colon.
        waitUntil { TripsRoutes.receipts == listOf("t-past-1:anna.berg@example.com") }
    }

    @Test
    fun completedTripCanBeRatedButNotOneCancelledByTheDriver() {
        openPastTrip("Old Town", "LV-PAS4")
        assertEquals("Cancelled by driver", topBar(R.id.topBarSubtitle).text.toString())
        // A trip cancelled by the driver shows no rate button in the top bar.
        assertEquals(View.GONE, topBar(R.id.topBarRight).visibility)

        // Relaunches the menu and opens the completed trip, which replaces both activity and
        // detail.
        openPastTrip("Arlanda", "LV-PAS1")
        assertEquals(View.VISIBLE, topBar(R.id.topBarRight).visibility)
        topBar(R.id.topBarRight).performClick()
        // The rate button starts the rating activity for a result. That request is replayed into a
        // separately built RatingActivity.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val rating = Robolectric.buildActivity(RatingActivity::class.java, request).setup().get()
        rating.findViewById<RatingBar>(R.id.ratingStars).rating = 5f
        rating.findViewById<View>(R.id.ratingSend).performClick()
        waitUntil { rating.isFinishing }
        // Hands the rating's result back to the menu, as the system would when the user returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(rating).resultIntent)

        // After the rating the screen marks the trip as rated and fetches it again.
        waitUntil { TripsRoutes.fetchCounts["t-past-1"] == 2 }
        // The stored booking now holds the five-star rating and can no longer take feedback.
        val trip = TripsRoutes.bookings.first { it["id"].asString == "t-past-1" }
        assertEquals(5, trip["rating"].asInt)
        assertEquals(false, trip["canLeaveFeedback"].asBoolean)
    }
}
