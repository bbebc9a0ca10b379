/*
 * Bottom sheet of the signed-in user's actions, built on the shared modal layout. newInstance
 * stores the name and the discount flag as arguments, and onCreateCustomView reads them to fill
 * the header and to show or hide the discount button. Every button goes through onAction. The host
 * becomes the Delegate through attachCallback; if it is not one, the buttons still close the sheet
 * but call nothing.
 */
package com.landavik.user.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogModalNewBinding

/**
 * The signed-in user's actions: edit profile, discount (only when offered) and sign out. Each
 * action closes the sheet and is handed to the Delegate.
 */
class UserActionsDialog : StandardNewDialogFragment() {

    interface Delegate {
        fun onClickEditProfile()
        fun onClickDiscount()
        fun onClickSignOut()
    }

    private var delegate: Delegate? = null

    /**
     * Stores the callback only when it implements Delegate and reports whether it does; a callback
     * that is not a Delegate leaves any earlier delegate in place.
     */
    override fun attachCallback(callback: Any): Boolean {
        (callback as? Delegate)?.let { delegate = it }
        return callback is Delegate
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        setDialogTitle("")
        val binding = DialogModalNewBinding.inflate(inflater, parent, false)
        with(binding) {
            val name = requireArguments().getString(ARG_NAME).orEmpty()
            dialogHeaderText.text = name
            // An empty or missing name hides the header instead of leaving a blank line at the
            // top.
            dialogHeaderText.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
            dialogSubheaderText.visibility = View.GONE
            dialogCustomLayout.visibility = View.GONE

            dialogPrimaryButton.setText(R.string.profile_edit)
            dialogPrimaryButton.setOnClickListener { onAction { it.onClickEditProfile() } }
            dialogSecondaryButton.setText(R.string.start_user_actions_discount)
            dialogSecondaryButton.visibility =
                if (requireArguments().getBoolean(ARG_SHOW_DISCOUNT)) View.VISIBLE else View.GONE
            dialogSecondaryButton.setOnClickListener { onAction { it.onClickDiscount() } }
            dialogTertiaryButton.setText(R.string.profile_settings_signout)
            dialogTertiaryButton.setOnClickListener { onAction { it.onClickSignOut() } }
        }
        return binding.root
    }

    /**
     * Dismisses first, then calls the delegate if one is attached; with no delegate a tap only
     * closes the sheet.
     */
    private fun onAction(action: (Delegate) -> Unit) {
        dismiss()
        delegate?.let(action)
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_SHOW_DISCOUNT = "showDiscount"

        fun newInstance(name: String, showDiscountUserAction: Boolean) = UserActionsDialog().apply {
            arguments = BundleBuilder().build().apply {
                putString(ARG_NAME, name)
                putBoolean(ARG_SHOW_DISCOUNT, showDiscountUserAction)
            }
        }
    }
}
