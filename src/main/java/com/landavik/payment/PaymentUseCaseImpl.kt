package com.landavik.payment

import com.landavik.network.ApiTransformer
import com.landavik.network.CoreApiClientInterface
import com.landavik.network.SearchError
import com.landavik.network.result
import com.landavik.vouchers.Voucher
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject
import org.joda.time.DateTime

class PaymentUseCaseImpl @Inject constructor(
    private val coreApiClientInterface: CoreApiClientInterface,
    private val apiTransformer: ApiTransformer
) : PaymentUseCase {

    private val payments = BehaviorProcessor.createDefault<List<Payment>>(emptyList())

    override fun paymentsStream(): Flowable<List<Payment>> = payments

    override fun fetchPayments(): Completable = apiTransformer.result(coreApiClientInterface.getPayments())
        .doOnSuccess { payments.onNext(it) }
        .ignoreElement()

    override fun fetchVouchers(): Single<List<Voucher>> = apiTransformer.result(coreApiClientInterface.getVouchers())
        .map { vouchers -> vouchers.map { Voucher(it.id, it.amount, it.currency, DateTime.parse(it.validity)) } }

    override fun update(paymentId: Int, label: String, isDefault: Boolean): Completable =
        apiTransformer.result(coreApiClientInterface.updatePayment(paymentId, PaymentUpdateModel(label, isDefault)))
            .ignoreElement()
            .andThen(fetchPayments())

    override fun delete(paymentId: Int): Completable = apiTransformer.result(coreApiClientInterface.deletePayment(paymentId))
        .doOnSuccess { payments.onNext(payments.value.orEmpty().filter { it.id != paymentId }) }
        .ignoreElement()
        .onErrorResumeNext { error -> Completable.error(if (error is SearchError) paymentError(error) else error) }

    override fun deleteAllPayments(): Completable = Completable.fromAction { payments.onNext(emptyList()) }

    /**
     * A refusal carries the back end's message, else its error code, else the raw body.
     */
    private fun paymentError(error: SearchError): PaymentError {
        val body = error.errorData?.let { runCatching { apiTransformer.fromJson(it, ErrorMessageModel::class.java) }.getOrNull() }
        return PaymentError(body?.message ?: body?.error ?: error.errorData ?: error.errorType.name)
    }

    class PaymentUpdateModel(val label: String, val isDefault: Boolean)

    class VoucherJsonModel(val id: String, val amount: Double, val currency: String, val validity: String)

    private class ErrorMessageModel(val message: String?, val error: String?)

    class PaymentError(message: String) : Exception(message)
}
