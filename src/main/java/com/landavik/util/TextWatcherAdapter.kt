/*
 * Base TextWatcher for the code field watcher and for addAfterTextChangedListener, which both
 * override only afterTextChanged.
 */
package com.landavik.util

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty bodies, so a subclass overrides only what it needs.
 */
open class TextWatcherAdapter : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Editable is non-null here, so overrides receive it without null checks.
     */
    override fun afterTextChanged(editable: Editable) {}
}
