/*
 * Runs a payment deletion on behalf of a view. onConfirmClicked shows the loader, starts the
 * delete through PaymentUseCase and delivers the outcome on the main thread. Results go only to
 * whichever view is set when they arrive.
 */
package com.landavik.menu.payments

import com.landavik.di.customannotactions.PerActivity
import com.landavik.payment.PaymentUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

@PerActivity
class PaymentRemovalPresenter @Inject constructor(
    val paymentUseCase: PaymentUseCase
) {

    private var view: View? = null

    interface View {
        fun showLoader(show: Boolean)

        fun showPaymentDeleted()

        fun showPaymentDeletedError(text: String)
    }

    fun setView(view: View?) {
        this.view = view
    }

    fun onPause() {}

    fun onResume() {}

    fun onConfirmClicked(paymentId: Int) {
        view!!.showLoader(true)
        paymentUseCase.delete(paymentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view?.showPaymentDeleted()
                },
                { e ->
                    view?.showPaymentDeletedError(e?.message.orEmpty())
                }
            )
    }
}
