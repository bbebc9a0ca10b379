/*
 * Drives Menu › Payment for the signed-in seeded user, whose list holds section headers, two
 * payment methods, an add row, a voucher and an add-voucher row. The tests cover the list
 * contents, the voucher dialog and the info page, renaming a method and making it the default, and
 * removal, both accepted and refused by the back end. setUp opens the screen and keeps it in
 * screen. row() reads bound rows by adapter position, and waitForDialog() finds dialogs by tag in
 * that screen's child fragment manager. Changes are checked in the list and in the back end's
 * stored payments.
 */
package com.landavik.menu.payments

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.PaymentsRoutes
import com.landavik.R
import com.landavik.menu.MenuActivity
import com.landavik.menu.MenuWebFragment
import com.landavik.testutil.findText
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J11-J13: Menu › Payment against the seeded user's two payment methods (Visa default, Mastercard
 * expired) and one voucher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MenuPaymentsTest {

    private lateinit var activity: MenuActivity
    /**
     * It is set once in setUp and used by row() and waitForDialog() for the rest of each test.
     */
    private lateinit var screen: MenuPaymentsFragment

    @Before
    fun setUp() {
        startBackend()
        signInSeededUser()
        activity = launchMenu().get()
        activity.findViewById<View>(R.id.menu_initial_item_payment).performClick()
        // Waiting until position 7 is bound ensures the whole list has loaded beyond the rows the
        // tests read.
        waitUntil { activity.screen is MenuPaymentsFragment && row(7) != null }
        screen = activity.screen as MenuPaymentsFragment
    }

    @Test
    fun listShowsPaymentMethodsVoucherAndAddRows() {
        assertEquals("Payment methods", row(0)!!.text(R.id.title))
        row(1)!!.let {
            assertEquals("Visa", it.text(R.id.menu_payments_item_payment_title))
            assertEquals("Private *4242", it.text(R.id.menu_payments_item_payment_description))
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.menuPaymentsItemPaymentDefault).visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.menu_payments_item_payment_warning).visibility)
        }
        row(2)!!.let {
            assertEquals("Mastercard", it.text(R.id.menu_payments_item_payment_title))
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.menu_payments_item_payment_warning).visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.menuPaymentsItemPaymentDefault).visibility)
            // The expired card shows its warning and has no arrow, unlike the usable Visa row.
            assertEquals(View.GONE, it.findViewById<View>(R.id.arrow).visibility)
        }
        assertEquals("Add payment method", row(3)!!.text(R.id.textView))
        assertEquals("Vouchers", row(4)!!.text(R.id.title))
        assertTrue(row(5)!!.text(R.id.menu_payments_item_voucher_price).contains("150"))
        assertTrue(row(5)!!.text(R.id.menu_payments_item_voucher_date).startsWith("Valid until"))
        assertEquals("Add voucher", row(6)!!.text(R.id.textView))
    }

    @Test
    fun voucherOpensItsDialogAndInfoIconOpensTheFaqPage() {
        row(5)!!.performClick()
        val voucher = waitForDialog(MenuVoucherDialog.DIALOG_TAG)
        assertTrue(voucher.requireView().text(R.id.voucher_price).contains("150"))
        assertTrue(voucher.requireView().text(R.id.voucherExpiryDate).startsWith("Valid until"))
        voucher.dismiss()

        // The info icon sits on the vouchers header row at position 4.
        row(4)!!.findViewById<View>(R.id.icon).performClick()
        val info = waitForDialog("MenuPaymentsVoucherInformationDialog")
        info.requireView().findViewById<View>(R.id.voucherInfoFaq).performClick()
        waitUntil { activity.screen is MenuWebFragment }
        val web = activity.screen!!.requireView().findViewById<WebView>(R.id.menuWebView)
        // The FAQ link opens the in-menu web screen, and Robolectric's shadow records the URL it
        // loaded.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/pages/faq"))
    }

    @Test
    fun paymentRenamedAndMadeDefaultShowsAfterTheBackEndAnswers() {
        row(2)!!.performClick()
        val edit = waitForDialog(EditPaymentDialog.DIALOG_TAG).requireView()
        assertEquals("Work", edit.text(R.id.editPaymentNameText))
        edit.findViewById<TextView>(R.id.editPaymentNameText).text = "Business"
        edit.findViewById<SwitchCompat>(R.id.editPaymentDefaultSwitch).isChecked = true
        edit.findViewById<View>(R.id.saveBtn).performClick()

        // The description shows the payment's name and its last four digits, so the new name
        // confirms the back end answered.
        waitUntil { row(2)?.text(R.id.menu_payments_item_payment_description) == "Business *5555" }
        // The Visa row lost its default mark; the Mastercard's warning still wins over its new one.
        assertEquals(View.GONE, row(1)!!.findViewById<View>(R.id.menuPaymentsItemPaymentDefault).visibility)
        // The Visa row still has its arrow, unlike the expired card.
        assertEquals(View.VISIBLE, row(1)!!.findViewById<View>(R.id.arrow).visibility)
        // Payment 12 in the back end's store is now the default one.
        assertTrue(PaymentsRoutes.payments.single { it.id == 12 }.isDefault)
    }

    @Test
    fun removingAPaymentTakesItOffTheList() {
        removeThroughDialogs(row = 2)
        // After the removal, the add-payment row moves up into position 2.
        waitUntil { row(2)?.findViewById<TextView>(R.id.textView)?.text?.toString() == "Add payment method" }
        assertEquals("Visa", row(1)!!.text(R.id.menu_payments_item_payment_title))
    }

    @Test
    fun refusedRemovalShowsTheBackEndsText() {
        removeThroughDialogs(row = 1)
        waitUntil { findText(activity.window.decorView, "The default payment method cannot be removed. Make another one the default first.") != null }
        assertEquals("Visa", row(1)!!.text(R.id.menu_payments_item_payment_title))
        // A refused removal leaves the user's two payment methods in the back end.
        assertEquals(2, PaymentsRoutes.payments.count { it.userId == "u1" })
    }

    private fun removeThroughDialogs(row: Int) {
        row(row)!!.performClick()
        waitForDialog(EditPaymentDialog.DIALOG_TAG).requireView().findViewById<View>(R.id.deleteBtn).performClick()
        waitForDialog(PaymentRemovalDialog.DIALOG_TAG).requireView().findViewById<View>(R.id.confirmRemovalButton).performClick()
    }

    private fun row(position: Int): View? =
        (if (::screen.isInitialized) screen else activity.screen)?.view.let { it as? RecyclerView }
            ?.findViewHolderForAdapterPosition(position)?.itemView

    private fun waitForDialog(tag: String): DialogFragment {
        // The wait is for the dialog's view, because its fields are read right after this returns.
        waitUntil { (screen.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }


    /**
     * The id must name a TextView in the row, or findViewById fails.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
