/*
 * Length-only password check; the allowEmpty flag is fixed per instance.
 */
package com.landavik.legacy.validators

/**
 * Checks a password against the rule shown in R.string.password_character_validation_hint: at
 * least 8 characters. An empty text passes only when allowEmpty is true.
 */
class PasswordValidator(private val allowEmpty: Boolean) {

    fun textIsValid(text: String): Boolean {
        // An empty text skips the length rule and returns the flag.
        if (text.isEmpty()) return allowEmpty
        // Length counts UTF-16 chars: "abcdefg" (7) fails, "abcdefgh" (8) passes, and eight spaces
        // also pass.
        return text.length >= MIN_LENGTH
    }

    companion object {
        private const val MIN_LENGTH = 8
    }
}
