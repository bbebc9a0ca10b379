/*
 * Holds the named date patterns that DateUtil passes to JodaDateTimeFormatter.
 */
package com.landavik.util

object LandavikDateTimeFormatter {

    /**
     * Joda-Time patterns, printed in the default locale.
     */
    enum class Formatter(val pattern: String) {
        ExtendedDate("EEE d MMM"),
        ExtendedCompleteDate("d MMMM yyyy")
    }
}
