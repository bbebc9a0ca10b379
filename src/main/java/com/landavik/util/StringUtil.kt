/*
 * Turns a null string into an empty one and passes any other string unchanged.
 */
package com.landavik.util

object StringUtil {

    fun emptyIfNull(value: String?): String = value ?: ""
}
