/*
 * Maps a few UI states onto a view's visibility, enabled flag and text, so presenters can describe
 * a button or label without touching the widget.
 */
package com.landavik.arch

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Visibility, enabled state and (optionally) text of a view, applied with [decorate].
 * Static states keep the view's current text.
 */
sealed class ViewState {

    object Gone : ViewState()

    object Invisible : ViewState()

    /**
     * A button whose label is blanked so the progress indicator shows inside it, and which is
     * disabled meanwhile.
     */
    object Progress : ViewState()

    sealed class Default : ViewState() {
        object Static : Default()
        data class Res(@StringRes val textRes: Int) : Default()
        data class Text(val text: String) : Default()
    }

    /**
     * Visible but disabled.
     */
    sealed class Disabled : ViewState() {
        object Static : Disabled()
        data class Text(val text: String) : Disabled()
    }

    fun decorate(view: View) {
        // Every state except Gone and Invisible is visible, including Progress and both Disabled
        // states.
        view.visibility = when (this) {
            Gone -> View.GONE
            Invisible -> View.INVISIBLE
            else -> View.VISIBLE
        }
        // Only Default states enable the view; Progress, Disabled, Gone and Invisible all disable
        // it.
        view.isEnabled = this is Default
        // Text is set only on TextViews, and Static, Gone and Invisible leave it as it is.
        // Example: Progress sets the label to an empty string, so a following Default.Static keeps
        // it empty.
        if (view is TextView) {
            when (this) {
                is Default.Res -> view.setText(textRes)
                is Default.Text -> view.text = text
                is Disabled.Text -> view.text = text
                Progress -> view.text = ""
                else -> Unit
            }
        }
    }

    /**
     * Applies the state to a button with a progress view on top of it; the progress view shows
     * only for [Progress].
     */
    fun decorate(button: TextView, progress: View) {
        decorate(button)
        progress.visibility = if (this == Progress) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Picks Default.Static or Disabled.Static from a boolean and leaves the current text
         * unchanged.
         */
        fun enabledStatic(enabled: Boolean): ViewState = if (enabled) Default.Static else Disabled.Static

        fun enabledText(enabled: Boolean, text: String): ViewState =
            if (enabled) Default.Text(text) else Disabled.Text(text)
    }
}
