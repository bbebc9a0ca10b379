/*
 * Implements the payments screen's view side for MenuPaymentsPresenter. It renders the presenter's
 * item list through the adapter and opens the screen's dialogs in the child fragment manager. It
 * also acts as Delegate for those dialogs, passing their button results back to the presenter. The
 * presenter decides what happens and the fragment only shows it, so deleting goes from the edit
 * dialog to the presenter and back here as the removal dialog. Top bar transitions are also
 * forwarded to the presenter.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.di.FragmentInjector
import com.landavik.menu.MenuWebFragment
import com.landavik.payment.Payment
import com.landavik.payment.model.PaymentDisplayModel
import com.landavik.util.SnackbarUtil
import com.landavik.util.Translate
import com.landavik.vouchers.Voucher
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Menu › Payment: payment methods and vouchers. It hosts the dialogs of this screen: edit payment,
 * payment removal, voucher details and voucher information.
 */
class MenuPaymentsFragment : BaseFragment(), MenuPaymentsPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener,
    EditPaymentDialog.Delegate,
    PaymentRemovalDialog.Delegate,
    MenuVoucherDialog.Delegate {

    /**
     * Filled in onInject; the lazy adapter and the dialog titles both depend on it.
     */
    @Inject
    lateinit var translate: Translate

    /**
     * The fragment itself is handed in as the presenter's View.
     */
    private val presenter: MenuPaymentsPresenter by mvpPresenters { this }

    /**
     * Lazy, so translate is injected before first use. The same adapter is reused if the view is
     * recreated.
     */
    private val adapter by lazy { MenuPaymentsAdapter(presenter, translate) }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {
        // Dialogs restored after recreation reach this screen again.
        BaseDialogFragment.attachCallbacks(fragment, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topBarViewState = topBarViewState.copy(titleResolver = StringResolver.Text(getString(R.string.menu_payment)))
    }

    /**
     * The view is a bare RecyclerView built in code, with no layout file, and shares the single
     * lazy adapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(inflater.context).apply {
        layoutManager = LinearLayoutManager(inflater.context)
        adapter = this@MenuPaymentsFragment.adapter
    }

    override fun onTransitionStarted() {
        // Forwarded unchanged; the presenter owns any behaviour tied to top bar transitions.
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    override fun showItems(items: List<PaymentsItem>) {
        adapter.setItems(items)
    }

    override fun showEditPaymentDialog(payment: Payment) {
        // Title and subtitle come from the display model; a null becomes an empty string, as does
        // a missing label.
        val model = PaymentDisplayModel(payment)
        EditPaymentDialog.newInstance(
            payment.id,
            model.getTitle(translate).orEmpty(),
            model.getSubTitle(translate).orEmpty(),
            payment.label.orEmpty(),
            payment.isDefault
        ).show(childFragmentManager, EditPaymentDialog.DIALOG_TAG)
    }

    override fun showPaymentRemovalDialog(paymentId: Int) {
        // Shown under its own tag; the presenter routes delete taps here instead of deleting
        // straight away.
        PaymentRemovalDialog.newInstance(paymentId).show(childFragmentManager, PaymentRemovalDialog.DIALOG_TAG)
    }

    override fun showVoucherDialog(voucher: Voucher, faqUrl: String) {
        // faqUrl goes into the dialog so it can link to the FAQ page.
        MenuVoucherDialog.newInstance(voucher, faqUrl).show(childFragmentManager, MenuVoucherDialog.DIALOG_TAG)
    }

    override fun showVoucherInformationDialog() {
        // The tag is a local constant because navigateToFaq has to find this dialog again to
        // dismiss it.
        MenuPaymentsVoucherInformationDialog.newInstance().show(childFragmentManager, VOUCHER_INFORMATION_DIALOG_TAG)
    }

    override fun navigateToFaq(url: String) {
        // The voucher dialogs close first so they do not come back over this screen on return.
        listOf(MenuVoucherDialog.DIALOG_TAG, VOUCHER_INFORMATION_DIALOG_TAG).forEach {
            (childFragmentManager.findFragmentByTag(it) as? DialogFragment)?.dismiss()
        }
        // The web page gets an empty title.
        transitionToFragment(MenuWebFragment.newInstance("", url))
    }

    override fun showRequestFailed() {
        // The snackbar is anchored to the fragment's root view.
        SnackbarUtil.showRequestFailed(requireView())
    }

    override fun onSavePaymentClicked(paymentId: Int, label: String, isDefault: Boolean) {
        // Rename and default changes go straight to the presenter; the list updates from the
        // payments stream.
        presenter.savePaymentClicked(paymentId, label, isDefault)
    }

    override fun onDeletePaymentClicked(paymentId: Int) {
        presenter.deletePaymentClicked(paymentId)
    }

    /**
     * Nothing to do here: the list follows the payments stream, which drops the removed payment.
     */
    override fun showPaymentDeleted() {}

    override fun showPaymentDeletedError(text: String) {
        // Shows the text as given, for a long duration.
        Snackbar.make(requireView(), text, Snackbar.LENGTH_LONG).show()
    }

    override fun navigateToVoucherFaq() {
        // Sent through the presenter so the URL comes from the client config; navigateToFaq then
        // closes the voucher dialogs.
        presenter.faqClicked()
    }

    companion object {
        private const val VOUCHER_INFORMATION_DIALOG_TAG = "MenuPaymentsVoucherInformationDialog"
    }
}
