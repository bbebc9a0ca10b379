/*
 * Builds the payments screen's list and handles its actions. Payments come from a use-case stream
 * subscribed in init. Vouchers come from a one-shot fetch started on every attachView. Both are
 * cached in fields, and showItems rebuilds the full row list from them after each change. Clicks
 * from the adapter and the dialogs arrive as public methods. Some only open a dialog, while
 * savePaymentClicked sends an update whose result reaches the screen through the stream.
 */
package com.landavik.menu.payments

import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.payment.Payment
import com.landavik.payment.PaymentUseCase
import com.landavik.payment.model.PaymentDisplayModel
import com.landavik.tools.LifeCycleAwareSource
import com.landavik.vouchers.Voucher

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Presenter of the payments list: payment methods and vouchers from the back end, each under its
 * header and followed by its add row.
 */
class MenuPaymentsPresenter @AssistedInject constructor(
    private val paymentUseCase: PaymentUseCase,
    private val clientConfigUseCase: ClientConfigUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuPaymentsPresenter.View>(View::class.java), TopBarTransitionListener {

    /**
     * Replaced by each emission of the payments stream.
     */
    private var payments: List<Payment> = emptyList()
    /**
     * Stays empty until the first voucher fetch succeeds; a failed fetch leaves the previous list.
     */
    private var vouchers: List<Voucher> = emptyList()

    init {
        // The list follows the payments stream, so a rename, a new default or a removal shows as
        // soon as the use case has the back end's answer.
        addLifeCycleAwareSource(paymentUseCase.paymentsStream()) { stream ->
            stream.subscribe {
                payments = it
                showItems()
            }
        }
    }

    interface View : MVPView {
        fun showItems(items: List<PaymentsItem>)
        fun showEditPaymentDialog(payment: Payment)
        fun showPaymentRemovalDialog(paymentId: Int)
        fun showVoucherDialog(voucher: Voucher, faqUrl: String)
        fun showVoucherInformationDialog()
        fun navigateToFaq(url: String)
        fun showRequestFailed()
    }

    /**
     * Cached rows are drawn first, then both fetches restart on every attach. fetchPayments
     * handles only errors because its data arrives through the stream. fetchVouchers delivers its
     * list directly.
     */
    override fun attachView(view: View) {
        super.attachView(view)
        showItems()
        addLifeCycleAwareSource(paymentUseCase.fetchPayments(), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun onError(throwable: Throwable) {
                view.showRequestFailed()
            }
        })
        addLifeCycleAwareSource(paymentUseCase.fetchVouchers(), object : LifeCycleAwareSource.SingleSubscriber<List<Voucher>> {
            override fun onSuccess(t: List<Voucher>) {
                vouchers = t
                showItems()
            }

            override fun onError(throwable: Throwable) {
                view.showRequestFailed()
            }
        })
    }

    /**
     * Empty lists still give five rows. For example, two payments and one voucher give 8 rows:
     * header, payment, payment, add payment, voucher header, voucher, add voucher, FAQ link.
     */
    private fun showItems() {
        val items = mutableListOf<PaymentsItem>()
        items.add(PaymentsItem.Header(R.string.menu_payments_header_payments))
        payments.forEach { items.add(PaymentsItem.Payment(PaymentDisplayModel(it))) }
        items.add(PaymentsItem.AddAction.Payment)
        // Only this header requests the info icon, whose click reaches voucherInfoClicked through
        // the adapter.
        items.add(PaymentsItem.Header(R.string.menu_payments_header_vouchers, hasInfoIcon = true))
        vouchers.forEach { items.add(PaymentsItem.Voucher(it)) }
        items.add(PaymentsItem.AddAction.Voucher)
        items.add(PaymentsItem.HyperLink(R.string.menu_payments_faq_link))
        view.showItems(items)
    }

    fun paymentClicked(item: PaymentsItem.Payment) {
        // Does nothing when the display model holds no payment.
        item.model.payment?.let { view.showEditPaymentDialog(it) }
    }

    fun savePaymentClicked(paymentId: Int, label: String, isDefault: Boolean) {
        // Success needs no handling here; the changed payment arrives through the stream.
        addLifeCycleAwareSource(paymentUseCase.update(paymentId, label, isDefault), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun onError(throwable: Throwable) {
                view.showRequestFailed()
            }
        })
    }

    fun deletePaymentClicked(paymentId: Int) {
        // Does not delete anything; it only asks for confirmation through the removal dialog.
        view.showPaymentRemovalDialog(paymentId)
    }

    fun voucherClicked(item: PaymentsItem.Voucher) {
        // The FAQ URL is read at click time and passed along so the voucher dialog can link to it.
        view.showVoucherDialog(item.model, clientConfigUseCase.requireClientConfig().faqUrl)
    }

    fun voucherInfoClicked() {
        view.showVoucherInformationDialog()
    }

    /**
     * The voucher dialogs' FAQ link and the hyperlink row both open the client config's FAQ page.
     */
    fun faqClicked() {
        // requireClientConfig is read each time, so the current FAQ URL is used.
        view.navigateToFaq(clientConfigUseCase.requireClientConfig().faqUrl)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuPaymentsPresenter>
}
