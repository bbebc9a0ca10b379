package com.landavik.payment

import com.landavik.network.ApiResponse
import com.landavik.network.ApiTransformer
import com.landavik.network.CoreApiClientInterface
import com.landavik.vouchers.Voucher
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.joda.time.DateTime

class PaymentUseCaseImpl @Inject constructor(
    private val coreApiClientInterface: CoreApiClientInterface,
    private val apiTransformer: ApiTransformer
) : PaymentUseCase {

    private val payments = BehaviorProcessor.createDefault<List<Payment>>(emptyList())

    override fun paymentsStream(): Flowable<List<Payment>> = payments

    override fun fetchPayments(): Completable = coreApiClientInterface.getPayments()
        .subscribeOn(Schedulers.io())
        .let { apiTransformer.fromResponse(it) }
        .map { result(it) }
        .doOnSuccess { payments.onNext(it) }
        .ignoreElement()

    override fun fetchVouchers(): Single<List<Voucher>> = coreApiClientInterface.getVouchers()
        .subscribeOn(Schedulers.io())
        .let { apiTransformer.fromResponse(it) }
        .map { response ->
            result(response).map { Voucher(it.id, it.amount, it.currency, DateTime.parse(it.validity)) }
        }

    override fun update(paymentId: Int, label: String, isDefault: Boolean): Completable =
        coreApiClientInterface.updatePayment(paymentId, PaymentUpdateModel(label, isDefault))
            .subscribeOn(Schedulers.io())
            .let { apiTransformer.fromResponse(it) }
            .map { result(it) }
            .ignoreElement()
            .andThen(fetchPayments())

    override fun delete(paymentId: Int): Completable = coreApiClientInterface.deletePayment(paymentId)
        .subscribeOn(Schedulers.io())
        .let { apiTransformer.fromResponse(it) }
        .map { result(it) }
        .doOnSuccess { payments.onNext(payments.value.orEmpty().filter { it.id != paymentId }) }
        .ignoreElement()

    override fun deleteAllPayments(): Completable = Completable.fromAction { payments.onNext(emptyList()) }

    /**
     * A failed response throws an error carrying the back end's message, else its error code, else
     * the raw body.
     */
    private fun <T> result(response: ApiResponse<T>): T {
        if (response.isSuccessful) {
            response.result?.let { return it }
        }
        val message = response.errorData?.let {
            runCatching { apiTransformer.fromJson(it, ErrorMessageModel::class.java) }.getOrNull()
                ?.let { error -> error.message ?: error.error } ?: it
        }
        throw PaymentError(message ?: response.errorType?.name.orEmpty())
    }

    class PaymentUpdateModel(val label: String, val isDefault: Boolean)

    class VoucherJsonModel(val id: String, val amount: Double, val currency: String, val validity: String)

    private class ErrorMessageModel(val message: String?, val error: String?)

    class PaymentError(message: String) : Exception(message)
}
