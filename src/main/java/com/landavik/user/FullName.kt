/*
 * A blank or empty name still yields one part, so the first name is empty and the last name is
 * empty too.
 */
package com.landavik.user

/**
 * Splits a typed full name into first and last name: the first word is the first name, the rest
 * (possibly empty) is the last name. "Anna Maria Berg" gives "Anna" and "Maria Berg".
 */
class FullName(name: String) {
    val first: String
    val last: String

    init {
        val parts = name.trim().split(Regex("\\s+"), limit = 2)
        first = parts[0]
        last = if (parts.size > 1) parts[1] else ""
    }
}
