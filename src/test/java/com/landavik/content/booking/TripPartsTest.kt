/*
 * Robolectric tests of booking trip UI pieces against a started test back end with a seeded,
 * signed-in user. Each test launches MenuActivity and either shows a dialog there or binds a view
 * holder. It then drives that piece with clicks, using idle or waitUntil until the expected state
 * appears. Trip ids such as t-past-1 and t-active-1 name seeded trips.
 */
package com.landavik.content.booking

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.booking.BookingLocation
import com.landavik.booking.models.Booking
import com.landavik.booking.models.TripRoute
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripStatus
import com.landavik.content.booking.details.list.item.BookingCardDetailsListItemViewFactory
import com.landavik.content.booking.details.list.item.DetailActionBarListItem
import com.landavik.content.booking.details.list.viewholder.DetailActionBarViewHolder
import com.landavik.content.booking.dialog.TripDetailsDialog
import com.landavik.content.booking.dialog.TripEditConfirmationDialog
import com.landavik.location.Coordinate
import com.landavik.testutil.idle
import com.landavik.testutil.launchMenu
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J10: the trip parts the booking screens use, shown from MenuActivity as their host.
 */
@RunWith(RobolectricTestRunner::class)
class TripPartsTest {

    @Before
    fun setUp() {
        startBackend()
        signInSeededUser()
    }

    @Test
    fun tripDetailsDialogListsTheTripsHeaderAndRows() {
        val activity = launchMenu().get()
        val dialog = TripDetailsDialog.newInstance(TripId.create("t-past-1"))
        dialog.show(activity.supportFragmentManager, null)

        // Waits until the list has at least four rows; before the adapter is set the elvis gives
        // 0, so the condition stays false.
        waitUntil { dialog.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 >= 4 }
        val view = dialog.requireView()
        // The order number and the via text are the seeded values of this trip.
        assertEquals("Order number: LV-PAS1", view.findViewById<TextView>(R.id.tripOrderId).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.tripAddressViaInfo).text.contains("Gustav Adolfs torg 2"))
        // The close button dismisses the dialog, and idle lets the removal finish before isAdded
        // is checked.
        view.findViewById<View>(R.id.closeButton).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun tripDetailsDialogClosesForATripTheBackEndDoesNotKnow() {
        val activity = launchMenu().get()
        val dialog = TripDetailsDialog.newInstance(TripId.create("t-unknown"))
        // showNow adds the dialog synchronously, so the wait below starts with the dialog added
        // and passes only once it dismisses itself.
        dialog.showNow(activity.supportFragmentManager, null)

        waitUntil { !dialog.isAdded }
    }

    @Test
    fun editConfirmationCallsItsListener() {
        val activity = launchMenu().get()
        var edited = 0
        // The second argument, true, is what the next assertion ties to the visible additional
        // text; the lambda counts edit taps.
        val dialog = TripEditConfirmationDialog.newInstance(TripId.create("t-active-1"), true) { edited++ }
        dialog.show(activity.supportFragmentManager, null)
        idle()

        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.additionalText).visibility)
        dialog.requireView().findViewById<View>(R.id.editButton).performClick()
        idle()
        assertEquals(1, edited)
        // One tap calls the listener exactly once and also closes the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun actionBarShowsOnlyTheGivenActions() {
        val activity = launchMenu().get()
        val booking = Booking(
            id = TripId("t-active-1"),
            status = TripStatus.Pending,
            route = TripRoute(BookingLocation("Central Station", Coordinate(59.33, 18.05)))
        )
        val opened = mutableListOf<Booking>()
        val holder = BookingCardDetailsListItemViewFactory().create(FrameLayout(activity), DetailActionBarViewHolder::class.java)
        // Only detailsAction and optionAction are given, so the cancel and edit actions are
        // expected to be hidden.
        holder.onBind(DetailActionBarListItem(booking, detailsAction = { opened += it }, optionAction = { opened += it }))

        val bar = holder.itemView
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.actionDetails).visibility)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.actionCancel).visibility)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.actionEdit).visibility)
        bar.findViewById<View>(R.id.actionDetails).performClick()
        bar.findViewById<View>(R.id.actionOptions).performClick()
        // Each click hands the bound booking to its action, so the two clicks record it twice.
        assertEquals(listOf(booking, booking), opened)
    }
}
