/*
 * Builds its view from dialog_modal_new through the generated binding, reading string and colour
 * resource ids from the arguments. A zero id counts as absent, which matches the Bundle default
 * for a missing int. The buttons report DialogInterface button constants to onButtonClicked, and
 * subclasses add content by overriding onCreateCustomView.
 */
package com.landavik.content.dialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.landavik.databinding.DialogModalNewBinding

/**
 * A modal on dialog_modal_new: header, optional custom view and up to three buttons, all taken
 * from the arguments built with [BundleBuilder]. Parts without an argument are hidden.
 */
abstract class ModalDialogFragment : BaseDialogFragment() {

    open fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogModalNewBinding.inflate(inflater, container, false)
        // No arguments behaves like an empty bundle: every id reads as 0 and every bound part is
        // hidden.
        val args = arguments ?: Bundle()

        bindText(binding.dialogHeaderText, args.getInt(ARG_HEADER))
        // The subheader and the tertiary button are always hidden; no argument controls them.
        binding.dialogSubheaderText.visibility = View.GONE
        // Must stay after the header's bindText, which sets the visibility copied here, so the
        // spacing disappears together with a missing header.
        binding.dialogHeaderSpacing.visibility = binding.dialogHeaderText.visibility
        bindText(binding.dialogPrimaryButton, args.getInt(ARG_PRIMARY_BUTTON))
        bindText(binding.dialogSecondaryButton, args.getInt(ARG_SECONDARY_BUTTON))
        binding.dialogTertiaryButton.visibility = View.GONE

        // 0 keeps the layout's own tint. Any other value is treated as a colour resource id and
        // resolved against the current context.
        val primaryColor = args.getInt(ARG_PRIMARY_BUTTON_COLOR)
        if (primaryColor != 0) {
            ViewCompat.setBackgroundTintList(
                binding.dialogPrimaryButton,
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), primaryColor))
            )
        }
        // Both buttons always get listeners; a hidden button is GONE and cannot be tapped.
        binding.dialogPrimaryButton.setOnClickListener { onButtonClicked(it, DialogInterface.BUTTON_POSITIVE) }
        binding.dialogSecondaryButton.setOnClickListener { onButtonClicked(it, DialogInterface.BUTTON_NEGATIVE) }

        // The container is passed only as the parent for layout params. The returned view is added
        // here, so an implementation must not attach it itself, or addView throws.
        onCreateCustomView(inflater, binding.dialogCustomLayout, savedInstanceState)?.let {
            binding.dialogCustomLayout.addView(it)
        }
        return binding.root
    }

    private fun bindText(textView: TextView, @StringRes textRes: Int) {
        // 0 is never a valid resource id, so it marks the part as absent.
        if (textRes == 0) {
            textView.visibility = View.GONE
        } else {
            textView.setText(textRes)
        }
    }

    /**
     * Each add call overwrites the earlier value for its key, so the calls may come in any order.
     */
    class BundleBuilder {
        private val bundle = Bundle()

        fun addHeader(@StringRes headerRes: Int): BundleBuilder {
            bundle.putInt(ARG_HEADER, headerRes)
            return this
        }

        fun addPrimaryButton(@StringRes textRes: Int, @ColorRes colorRes: Int): BundleBuilder {
            bundle.putInt(ARG_PRIMARY_BUTTON, textRes)
            // A colour of 0 means the default tint is kept.
            bundle.putInt(ARG_PRIMARY_BUTTON_COLOR, colorRes)
            return this
        }

        fun addSecondaryButton(@StringRes textRes: Int): BundleBuilder {
            bundle.putInt(ARG_SECONDARY_BUTTON, textRes)
            return this
        }

        /**
         * Returns a copy, so later builder calls do not change bundles already handed out.
         */
        fun build(): Bundle = Bundle(bundle)
    }

    /**
     * The keys carry the package name so they cannot clash with other arguments in the same
     * bundle.
     */
    private companion object {
        const val ARG_HEADER = "com.landavik.content.dialog.ARG_HEADER"
        const val ARG_PRIMARY_BUTTON = "com.landavik.content.dialog.ARG_PRIMARY_BUTTON"
        const val ARG_PRIMARY_BUTTON_COLOR = "com.landavik.content.dialog.ARG_PRIMARY_BUTTON_COLOR"
        const val ARG_SECONDARY_BUTTON = "com.landavik.content.dialog.ARG_SECONDARY_BUTTON"
    }
}
