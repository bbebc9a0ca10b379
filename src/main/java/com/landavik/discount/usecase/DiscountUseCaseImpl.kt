/*
 * Implements DiscountUseCase over the core API client: each call goes through
 * ApiTransformer.result to become a Single of Discount. Only activation maps errors, turning the
 * typed API errors into the campaign exceptions that the dialog shows to the user.
 */
package com.landavik.discount.usecase

import com.landavik.api.entity.Discount
import com.landavik.discount.InvalidCampaignCodeException
import com.landavik.discount.NotEligibleForCampaignException
import com.landavik.network.ApiError.ErrorType.ErrorNotAcceptable
import com.landavik.network.ApiError.ErrorType.ErrorNotFound
import com.landavik.network.ApiTransformer
import com.landavik.network.CoreApiClientInterface
import com.landavik.network.SearchError
import com.landavik.network.result
import io.reactivex.Single
import javax.inject.Inject

/**
 * Both dependencies are injected, and the class keeps no state between calls.
 */
class DiscountUseCaseImpl @Inject constructor(
    private val coreApiClientInterface: CoreApiClientInterface,
    private val apiTransformer: ApiTransformer
) : DiscountUseCase {

    /**
     * Failures pass through as the transformer produces them, with no mapping.
     */
    override fun getActiveDiscount(): Single<Discount> =
        apiTransformer.result(coreApiClientInterface.getActiveDiscount())

    /**
     * The back end answers 404 for an unknown code and 406 for a code the user may not use.
     */
    override fun activateDiscount(code: String): Single<Discount> =
        apiTransformer.result(coreApiClientInterface.activateDiscount(mapOf("code" to code)))
            .onErrorResumeNext { error: Throwable ->
                Single.error(
                    when ((error as? SearchError)?.errorType) {
                        // Only a SearchError has an errorType. Any other throwable gives null
                        // here, falls to else, and is re-emitted unchanged.
                        ErrorNotFound -> InvalidCampaignCodeException()
                        // Example: a SearchError of type ErrorNotAcceptable comes out as
                        // NotEligibleForCampaignException.
                        ErrorNotAcceptable -> NotEligibleForCampaignException()
                        else -> error
                    }
                )
            }
}
