package com.landavik.payment

import com.landavik.vouchers.Voucher
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface PaymentUseCase {

    /**
     * The payment methods last loaded from the back end; emits again after every change.
     */
    fun paymentsStream(): Flowable<List<Payment>>

    fun fetchPayments(): Completable

    fun fetchVouchers(): Single<List<Voucher>>

    /**
     * Renames the payment and sets or clears its default mark, then reloads the list, since making
     * one payment the default takes the mark from the others.
     */
    fun update(paymentId: Int, label: String, isDefault: Boolean): Completable

    /**
     * A refusal fails with an error whose message is the back end's text.
     */
    fun delete(paymentId: Int): Completable

    /**
     * Local only: forgets the loaded payment methods (on login and logout).
     */
    fun deleteAllPayments(): Completable
}
