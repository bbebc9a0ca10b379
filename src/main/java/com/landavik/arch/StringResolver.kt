/*
 * Text resolved against a Context when shown; Text ignores the context and returns its string.
 */
package com.landavik.arch

import android.content.Context

sealed class StringResolver {

    abstract fun resolve(context: Context): CharSequence

    data class Text(val value: String) : StringResolver() {
        override fun resolve(context: Context): CharSequence = value
    }
}
