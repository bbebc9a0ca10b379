/*
 * Plain JUnit checks of how FullName splits a name at its first word, and of when
 * PasswordValidator accepts a password given whether an empty one is allowed.
 */
package com.landavik.user

import com.landavik.legacy.validators.PasswordValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules behind editing the name and the password.
 */
class ProfileRulesTest {

    @Test
    fun fullNameSplitsFirstWordFromTheRest() {
        // Outer spaces are expected to go, while the double space inside the rest stays.
        with(FullName("  Anna Maria  Berg ")) {
            assertEquals("Anna", first)
            assertEquals("Maria  Berg", last)
        }
        with(FullName("Cher")) {
            assertEquals("Cher", first)
            assertEquals("", last)
        }
    }

    @Test
    fun passwordNeedsEightCharactersAndEmptyOnlyWhenAllowed() {
        assertFalse(PasswordValidator(false).textIsValid("Short12"))
        assertTrue(PasswordValidator(false).textIsValid("LongEnough"))
        assertFalse(PasswordValidator(false).textIsValid(""))
        assertTrue(PasswordValidator(true).textIsValid(""))
    }
}
