/*
 * Fetches the config for the app's brand and caches it in a volatile field, so any thread can read
 * it once the request succeeds.
 */
package com.landavik.booking

import com.landavik.application.AppConfig
import com.landavik.network.ClientApi
import io.reactivex.Completable
import javax.inject.Inject

class ClientConfigUseCaseImpl @Inject constructor(
    private val clientApi: ClientApi,
    private val appConfig: AppConfig
) : ClientConfigUseCase {

    @Volatile
    private var clientConfig: ClientConfig? = null

    override fun requireClientConfig(): ClientConfig =
        clientConfig ?: throw IllegalStateException("Client config not loaded")

    /**
     * A failed request leaves any earlier config in place and surfaces only as the Completable's
     * error.
     */
    override fun fetchClientConfig(): Completable = clientApi.getClientConfig(appConfig.brand)
        .doOnSuccess { clientConfig = it }
        .ignoreElement()
}
