/*
 * decorate enables the layout for every state but Disabled, and shows the message only for Error,
 * clearing any earlier error otherwise.
 */
package com.landavik.arch

import com.google.android.material.textfield.TextInputLayout

/**
 * State of a text input: enabled, disabled (e.g. while saving) or showing an error.
 */
sealed class TextInputState {

    object Default : TextInputState()

    object Disabled : TextInputState()

    data class Error(val message: String) : TextInputState()

    fun decorate(textInputLayout: TextInputLayout) {
        textInputLayout.isEnabled = this != Disabled
        textInputLayout.error = (this as? Error)?.message
    }
}
