/*
 * Turns Retrofit responses into ApiResponse values and raises failures as typed exceptions.
 * Transport errors become NetworkError according to the exception class. Non-2xx responses become
 * failed ApiResponses holding an ErrorType from the status code, a WarningType from the Warning
 * header and the raw error body. fromResponse on a Single applies the 401 check before the 403
 * pending-delete check, while handleResponse runs the same checks but passes on the untouched
 * Response. Gson is used only by fromJson.
 */
package com.landavik.network

import com.landavik.error.NetworkError
import com.landavik.error.NetworkError.Type.NoNetwork
import com.landavik.error.NetworkError.Type.ServerFail
import com.landavik.error.NetworkError.Type.Timeout
import com.landavik.login.AccountIsPendingDelete
import com.landavik.login.InvalidCredentialsException
import com.landavik.login.InvalidUsernameException
import com.landavik.network.ApiError.ErrorType
import com.landavik.network.ApiError.ErrorType.ErrorBadRequest
import com.landavik.network.ApiError.ErrorType.ErrorConflict
import com.landavik.network.ApiError.ErrorType.ErrorForbidden
import com.landavik.network.ApiError.ErrorType.ErrorGeneric
import com.landavik.network.ApiError.ErrorType.ErrorNotAcceptable
import com.landavik.network.ApiError.ErrorType.ErrorNotFound
import com.landavik.network.ApiError.ErrorType.ErrorUnauthorized
import com.landavik.network.ApiError.WarningType
import com.google.gson.Gson
import io.reactivex.Single
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.inject.Inject
import retrofit2.Response
import timber.log.Timber

class ApiTransformer
@Inject constructor(private val gson: Gson) {

    fun <A> fromJson(json: String, aClass: Class<A>): A = gson.fromJson<A>(json, aClass)

    // SocketTimeoutException is tested first because it is also an IOException. The IOException
    // branch catches the remaining I/O failures, and anything else counts as ServerFail.
    private fun <T> handleNetworkException(exception: Throwable): Single<Response<T>> {
        Timber.d(exception, "exception encountered from network")
        when (exception) {
            is SocketTimeoutException -> NetworkError(Timeout)
            is SocketException -> NetworkError(NoNetwork)
            is IOException -> NetworkError(NoNetwork)
            else -> NetworkError(ServerFail)
        }.let {
            return Single.error(it)
        }
    }

    // Failed responses other than these two cases flow downstream as failed ApiResponses rather
    // than as errors.
    fun <T> fromResponse(single: Single<Response<T>>): Single<ApiResponse<T>> = single
            .onErrorResumeNext { handleNetworkException(it) }
            .map { fromResponse(it) }
            .map { handleUnauthorisedException(it) }
            .map { handleForbiddenException(it) }

    // Keeps the Retrofit Response; transport errors, 401 and a 403 pending delete throw as above.
    fun <T> handleResponse(single: Single<Response<T>>): Single<Response<T>> = single
            .onErrorResumeNext { handleNetworkException(it) }
            .doOnSuccess { handleForbiddenException(handleUnauthorisedException(fromResponse(it))) }

    private fun <T> handleUnauthorisedException(apiResponse: ApiResponse<T>): ApiResponse<T> {
        // A 401 always throws. The invalid-username warning selects InvalidUsernameException, and
        // any other or absent warning selects InvalidCredentialsException.
        if (!apiResponse.isSuccessful && apiResponse.errorType == ErrorUnauthorized) {
            if (apiResponse.warningType == WarningType.ErrorInvalidUsername)
                throw InvalidUsernameException()
            else
                throw InvalidCredentialsException()
        }
        return apiResponse
    }


    private fun <T> handleForbiddenException(apiResponse: ApiResponse<T>): ApiResponse<T> {
        if (!apiResponse.isSuccessful && apiResponse.errorType == ErrorForbidden) {
            // Only a 403 whose error body contains the pending-delete marker throws. A 403 without
            // a body or without the marker passes through unchanged.
            apiResponse.errorData?.let {
                if (it.isNotEmpty() && it.contains("TRAVELER_MARKED_FOR_PENDING_DELETE"))
                    throw AccountIsPendingDelete()
            }
        }
        return apiResponse
    }

    fun <A> fromResponse(response: Response<A>): ApiResponse<A> {
        if (response.isSuccessful) {
            // A 2xx with a null body becomes a failure with ErrorGeneric and ErrorUnknown, so a
            // successful ApiResponse always carries a body.
            return response.body()?.let { ApiResponse.successful(it) }
                    ?: ApiResponse.failed(null, ErrorGeneric, WarningType.ErrorUnknown)
        } else {
            val errorType = getErrorType(response)
            val warningType = getWarningType(response)
            val errorBody = getErrorBodyIfAny(response)
            return ApiResponse.failed(errorBody, errorType, warningType)
        }
    }

    private fun <A> getWarningType(response: Response<A>): WarningType? {
        return response.headers().get(WARNING_HEADER)?.let { WarningType.getByName(it) }
    }

    // For example, 409 maps to ErrorConflict, while 402 or 500 fall through to ErrorGeneric.
    private fun <A> getErrorType(response: Response<A>): ErrorType = when (response.code()) {
        400 -> ErrorBadRequest
        401 -> ErrorUnauthorized
        403 -> ErrorForbidden
        404 -> ErrorNotFound
        406 -> ErrorNotAcceptable
        409 -> ErrorConflict
        else -> ErrorGeneric
    }

    companion object {
        private const val WARNING_HEADER = "Warning"

        private fun <A> getErrorBodyIfAny(response: Response<A>): String? {
            return try {
                // use closes the body after reading it. An IOException while reading yields a null
                // body instead of failing the call.
                response.errorBody()?.use { it.string() }
            } catch (e: IOException) {
                null
            }
        }
    }
}
