/*
 * Unwraps ApiResponse wrappers from address and favorite-address calls into their payloads. Each
 * typed entry point delegates to the generic from, which throws rather than returns when the call
 * failed or succeeded without a result.
 */
package com.landavik.network

import com.landavik.api.entity.Address
import com.landavik.network.ApiError.ErrorType.ErrorGeneric
import com.landavik.network.ApiError.WarningType.ErrorDuplicate

object AddressTransformer {
    fun intoAddressList(listApiResponse: ApiResponse<List<Address>>): List<Address> = from(listApiResponse)

    fun unpackListResponse(listApiResponse: ApiResponse<List<FavoriteAddressJsonModel>>) = from(listApiResponse)

    fun unpackResponse(response: ApiResponse<FavoriteAddressJsonModel>): FavoriteAddressJsonModel = from(response)

    fun intoAddress(addressApiResponse: ApiResponse<Address>): Address = from(addressApiResponse)

    fun <T> from(response: ApiResponse<T>): T = with(response) {
        when {
            isSuccessful -> result ?: throw SearchError(ErrorGeneric, null, null)
            else -> (errorType ?: ErrorGeneric)
                    .let {
                        // A missing error type falls back to ErrorGeneric. Only the duplicate
                        // warning selects DuplicateError, which gets the same arguments
                        // SearchError would.
                        if (response.warningType == ErrorDuplicate)
                            throw DuplicateError(it, errorData, response.warningType)
                        else throw SearchError(it, errorData, response.warningType)
                    }
        }
    }
}
