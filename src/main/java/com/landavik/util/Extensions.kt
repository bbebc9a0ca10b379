/*
 * Small UI extension helpers for visibility, click throttling, list dividers, clickable spans and
 * text fields. Each one registers a listener or decoration on the receiver when it is called.
 * Calling one again either adds another listener or replaces the click or focus listener already
 * set.
 */
package com.landavik.util

import android.os.SystemClock
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

private const val THROTTLE_MILLIS = 500L

/**
 * VISIBLE when [show], GONE otherwise.
 */
fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Clicks within THROTTLE_MILLIS of the last handled click are ignored, so rapid taps do not
 * trigger an action repeatedly.
 */
fun View.setThrottledOnClickListener(listener: (View) -> Unit) {
    // Kept per listener in the closure; 0 marks that no click has been handled yet, so the first
    // click always passes.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Example with 500 ms: taps at 1000, 1300 and 1600 ms run at 1000, are dropped at 1300
        // (300 ms later) and run at 1600 (600 ms after the last handled tap).
        if (lastClick == 0L || now - lastClick >= THROTTLE_MILLIS) {
            lastClick = now
            listener(it)
        }
    }
}

fun setThrottledOnClickListener(view: View, listener: () -> Unit) {
    view.setThrottledOnClickListener { listener() }
}

fun RecyclerView.addDividerDecor(@DrawableRes drawableRes: Int) {
    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the drawable cannot be loaded, the decoration keeps its own default divider.
    ContextCompat.getDrawable(context, drawableRes)?.let { decoration.setDrawable(it) }
    addItemDecoration(decoration)
}

/**
 * Appends what [builderAction] adds with a coloured clickable span calling [onClick]. The
 * TextView needs LinkMovementMethod for the taps to arrive.
 */
inline fun SpannableStringBuilder.clickableSpan(
    @ColorInt color: Int,
    noinline onClick: () -> Unit,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    // The span starts at the length before builderAction runs, so only the appended text is
    // clickable; EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
    val start = length
    builderAction()
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
        }
    }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcherAdapter() {
        override fun afterTextChanged(editable: Editable) {
            listener(editable.toString())
        }
    })
}

/**
 * While an error is set the end icon makes room for the error icon; once the error is cleared
 * the original end icon (e.g. the password toggle) returns.
 */
fun TextInputLayout.automaticErrorIconSwitch() {
    // The mode at call time is the one restored later, so call this after the end icon has been
    // configured.
    val endIconMode = this.endIconMode
    viewTreeObserver.addOnGlobalLayoutListener {
        // Checked on every layout pass; the mode is written only when it differs from the wanted
        // one.
        val wanted = if (error.isNullOrEmpty()) endIconMode else TextInputLayout.END_ICON_NONE
        if (this.endIconMode != wanted) this.endIconMode = wanted
    }
}

/**
 * Shows [helperTextRes] as helper text while the field has focus.
 */
fun TextInputLayout.helperTextOnFocus(@StringRes helperTextRes: Int) {
    // Replaces any focus-change listener already set on the EditText; without an EditText nothing
    // is installed.
    editText?.setOnFocusChangeListener { _, hasFocus ->
        helperText = if (hasFocus) context.getString(helperTextRes) else null
    }
}
