/*
 * A dialog fragment that takes the discount's name and description and the campaign flag as
 * arguments, and reads them back when it builds its view. The only action is the primary button:
 * it closes the dialog and then calls the Delegate that the host passed in through
 * attachCallbacks. The delegate is a plain field, so after the fragment is recreated it is null
 * until the host attaches it again.
 */
package com.landavik.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.api.entity.Discount
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogModalNewBinding

/**
 * Shows the user's active discount; with campaigns enabled it also offers to add a campaign code.
 */
class ActiveDiscountDialog : StandardNewDialogFragment() {

    interface Delegate {
        fun onAddCampaignCodeClicked()
    }

    /**
     * This field is not saved with the fragment's state, so after recreation it stays null until
     * attachCallback runs again.
     */
    private var delegate: Delegate? = null

    /**
     * Only a callback that implements Delegate is stored, and the return value reports whether it
     * did. A callback of any other type leaves an earlier delegate in place.
     */
    override fun attachCallback(callback: Any): Boolean {
        (callback as? Delegate)?.let { delegate = it }
        return callback is Delegate
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        setDialogTitle("")
        val binding = DialogModalNewBinding.inflate(inflater, parent, false)
        with(binding) {
            // requireArguments throws when the dialog was built without newInstance, because only
            // newInstance sets the arguments.
            dialogHeaderText.text = requireArguments().getString(ARG_NAME)
            dialogSubheaderText.text = requireArguments().getString(ARG_DESCRIPTION)
            dialogCustomLayout.visibility = View.GONE

            dialogPrimaryButton.setText(R.string.start_add_campaign_code)
            // Without campaigns the button is gone, and the dialog only informs, because the other
            // buttons are hidden too.
            dialogPrimaryButton.visibility =
                if (requireArguments().getBoolean(ARG_CAMPAIGN_ENABLED)) View.VISIBLE else View.GONE
            dialogPrimaryButton.setOnClickListener {
                // The dialog is dismissed before the delegate is told. With no delegate attached,
                // the tap only closes the dialog.
                dismiss()
                delegate?.onAddCampaignCodeClicked()
            }
            dialogSecondaryButton.visibility = View.GONE
            dialogTertiaryButton.visibility = View.GONE
        }
        return binding.root
    }

    companion object {
        /**
         * These keys are written in newInstance and read in onCreateCustomView, so a renamed key
         * must change in both places.
         */
        private const val ARG_NAME = "name"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_CAMPAIGN_ENABLED = "campaignEnabled"

        fun newInstance(discount: Discount, campaignEnabled: Boolean) = ActiveDiscountDialog().apply {
            // The bundle holds only the discount's name and description, not the Discount itself.
            arguments = BundleBuilder().build().apply {
                putString(ARG_NAME, discount.name)
                putString(ARG_DESCRIPTION, discount.description)
                putBoolean(ARG_CAMPAIGN_ENABLED, campaignEnabled)
            }
        }

        /**
         * This lets the host hand its callback to any fragment. A fragment that is not an
         * ActiveDiscountDialog is ignored.
         */
        fun attachCallbacks(fragment: Fragment, callback: Any) {
            (fragment as? ActiveDiscountDialog)?.attachCallback(callback)
        }
    }
}
