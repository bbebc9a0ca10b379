/*
 * Supplies the app name, the brand and the back-end base URL; the base URL is read from the system
 * property on every access, so a value set later applies on the next read.
 */
package com.landavik.application

import android.content.Context
import com.landavik.R
import javax.inject.Inject

/**
 * Build settings. The back end's base URL comes from the system property "landavik.baseUrl"
 * (tests and the README command set it) and otherwise points at this machine.
 */
class AppConfig @Inject constructor(context: Context) {

    val appName: String = context.getString(R.string.app_name)

    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    /**
     * Passed as the brand when ClientConfigUseCaseImpl fetches the client config.
     */
    val brand: String = BRAND

    companion object {
        const val BASE_URL_PROPERTY = "landavik.baseUrl"
        private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
        private const val BRAND = "landavik"
    }
}
