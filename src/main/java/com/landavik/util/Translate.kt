/*
 * Turns string resource ids or resource names into text through the injected context, as one
 * shared instance.
 */
package com.landavik.util

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Resolves string resources through the application context.
 */
@Singleton
open class Translate @Inject constructor(private val context: Context) {

    /**
     * Without args the raw string is returned, so a "%" in it is not treated as a format sign.
     */
    open fun fromId(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    /**
     * Resolves a string resource by its name; an unknown name gives the name itself.
     */
    open fun fromKey(key: String, vararg args: Any?): String {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        // getIdentifier returns 0 for an unknown name; the key is then returned as it is and args
        // are ignored.
        return if (id == 0) key else fromId(id, *args)
    }
}
