/*
 * Modal result dialog with an icon, a title, an optional description and one button that dismisses
 * it. newInstance packs every value into the arguments bundle, and onViewCreated reads them back
 * with requireArguments. DIALOG_TAG is public so callers can use it as the tag when showing the
 * dialog.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf

import com.landavik.R
import com.landavik.content.dialog.GenericModalDialog
import com.landavik.databinding.MenuResultDialogBinding

class MenuResultDialog : GenericModalDialog() {

    private var _binding: MenuResultDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreateCustomView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuResultDialogBinding.inflate(requireActivity().layoutInflater, parent, false)
        return binding.root
    }

    override fun getTheme(): Int {
        return R.style.LandavikTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            backButton.setOnClickListener {
                dismiss()
            }
        }

        // requireArguments throws IllegalStateException when the dialog was built without
        // newInstance and no arguments were set.
        with(requireArguments()) {
            // getInt returns 0 for a missing key. newInstance always writes this key, with
            // ic_success as the default.
            binding.image.setImageResource(getInt(ARG_ICON_RES))
            binding.title.text = getString(ARG_TITLE)
            binding.description.text = getString(ARG_DESCRIPTION)
            // A blank description hides the view, for example the default "" or "  ". The ""
            // fallback keeps a missing key from reaching isNotBlank as null.
            binding.description.visibility =
                if (getString(ARG_DESCRIPTION, "").isNotBlank()) View.VISIBLE else View.GONE
            binding.backButton.text = getString(ARG_BUTTON_TEXT)
        }
    }

    companion object {
        const val DIALOG_TAG = "MenuResultDialog"
        private const val ARG_ICON_RES = "ARG_ICON_RES"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"
        private const val ARG_BUTTON_TEXT = "ARG_BUTTON_TEXT"

        /**
         * Called with no arguments, this gives the success icon, an empty title, a hidden
         * description and an empty button label.
         */
        fun newInstance(
            @DrawableRes iconResId: Int = R.drawable.ic_success,
            title: String = "",
            description: String = "",
            buttonText: String = "",
        ): MenuResultDialog {
            val dialog = MenuResultDialog()
            val args = bundleOf(
                ARG_ICON_RES to iconResId,
                ARG_TITLE to title,
                ARG_DESCRIPTION to description,
                ARG_BUTTON_TEXT to buttonText
            )
            dialog.arguments = args

            return dialog
        }
    }
}
