/*
 * Date helpers for core API values: they parse ISO strings into Joda DateTime and build
 * translatable StringKey labels for relative or full dates.
 */
package com.landavik.util

import com.landavik.content.base.translate.JodaDateTimeFormatter
import com.landavik.resource.StringKey
import org.joda.time.DateTime
import org.joda.time.LocalDate

object DateUtil {

    private const val TIME_PATTERN = "HH:mm"

    /**
     * Parses an ISO 8601 date of the core API. A missing or unreadable value gives the epoch, so
     * it counts as long past.
     */
    fun createFromCoreApi(value: String?): DateTime {
        if (value.isNullOrBlank()) return DateTime(0)
        return try {
            // Joda's DateTime.parse keeps the offset written in the string, and
            // formatDefaultRelativeDateTime then works in that offset.
            DateTime.parse(value)
        } catch (e: IllegalArgumentException) {
            DateTime(0)
        }
    }

    /**
     * "Today, 14:30", "Yesterday, 14:30" or "Tomorrow, 14:30"; other days use [formatter] plus the
     * time.
     */
    fun formatDefaultRelativeDateTime(formatter: LandavikDateTimeFormatter.Formatter, dateTime: DateTime): StringKey {
        val time = StringKey.fromValue(dateTime.toString(TIME_PATTERN))
        // Today is taken in the value's own zone, not the device's, so the day comparison matches
        // the printed HH:mm time.
        val today = LocalDate.now(dateTime.zone)
        // Example: a value at 14:30 one day before today gives the yesterday key with "14:30"; a
        // value two days back falls through to the date pattern followed by the time.
        return when (dateTime.toLocalDate()) {
            today -> StringKey.fromKey("framework_date_today_format", time)
            today.minusDays(1) -> StringKey.fromKey("framework_date_yesterday_format", time)
            today.plusDays(1) -> StringKey.fromKey("framework_date_tomorrow_format", time)
            else -> StringKey.fromValue(
                "%s, %s",
                StringKey.fromValue(JodaDateTimeFormatter.formatDateDefaultLocale(formatter, dateTime)),
                time
            )
        }
    }

    fun formatDateWithoutTime(dateTime: DateTime): StringKey =
        StringKey.fromValue(JodaDateTimeFormatter.formatDateDefaultLocale(LandavikDateTimeFormatter.Formatter.ExtendedCompleteDate, dateTime))
}
