/*
 * fetchClientConfig must complete before requireClientConfig is called, since it has no fallback
 * value.
 */
package com.landavik.booking

import io.reactivex.Completable

interface ClientConfigUseCase {
    /**
     * The config loaded by fetchClientConfig; throws if it has not been loaded.
     */
    fun requireClientConfig(): ClientConfig

    /**
     * Loads the config from the back end and keeps it.
     */
    fun fetchClientConfig(): Completable
}
