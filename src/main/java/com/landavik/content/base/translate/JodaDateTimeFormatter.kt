/*
 * Formats Joda date-times with the pattern of a LandavikDateTimeFormatter.Formatter.
 */
package com.landavik.content.base.translate

import com.landavik.util.LandavikDateTimeFormatter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

object JodaDateTimeFormatter {

    /**
     * Builds a formatter on each call and uses the device locale current at that moment.
     */
    fun formatDateDefaultLocale(formatter: LandavikDateTimeFormatter.Formatter, dateTime: DateTime): String =
        DateTimeFormat.forPattern(formatter.pattern).withLocale(Locale.getDefault()).print(dateTime)
}
