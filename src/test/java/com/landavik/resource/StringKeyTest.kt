/*
 * Checks how StringKey values render through a Translate built on the Robolectric application.
 */
package com.landavik.resource

import com.landavik.util.Translate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StringKeyTest {

    private val translate = Translate(RuntimeEnvironment.getApplication())

    @Test
    fun valueIsAFormatOnlyWhenArgumentsAreGiven() {
        // The outer value is formatted because arguments follow it. The nested key is resolved and
        // formatted with its one argument before it fills the first %s.
        val lines = StringKey.fromValue(
            "%s\n%s",
            StringKey.fromKey("framework_date_yesterday_format", StringKey.fromValue("9:00")),
            StringKey.fromValue("b")
        )
        assertEquals("Yesterday, 9:00\nb", lines.toString(translate))
        // A driver message with a percent sign is shown as written.
        assertEquals("50% off", StringKey.fromValue("50% off").toString(translate))
        assertEquals("", StringKey.fromValue(null).toString(translate))
    }
}
