/*
 * Asks the user to confirm editing a trip in a bottom-sheet dialog whose wording depends on
 * whether the trip has a voucher. newInstance stores the trip id and the voucher flag in the
 * arguments and sets the click listener directly on the instance. onCreate reads the arguments
 * back, and onResume sets the title, texts and button label and wires the edit button. Pressing
 * edit dismisses the dialog first and then calls the listener. The binding is valid only between
 * onCreateCustomView and onDestroyView.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.booking.trip.TripId
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogTripEditConfirmationBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.resource.StringKey
import com.landavik.util.Translate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject

class TripEditConfirmationDialog : StandardNewDialogFragment(), InjectableFragment {

    companion object {
        val DIALOG_TAG = TripEditConfirmationDialog::class.java.name
        private const val BUNDLE_KEY_TRIP_ID = "com.landavik.content.booking.dialog.TRIP_ID"
        private const val BUNDLE_KEY_HAS_VOUCHER = "com.landavik.content.booking.dialog.HAS_VOUCHER"

        @JvmStatic
        fun newInstance(tripId: TripId, hasVoucher: Boolean, listener: OnEditClickListener): TripEditConfirmationDialog {
            val bundle = BundleBuilder().build().apply {
                putString(BUNDLE_KEY_TRIP_ID, tripId.id)
                putBoolean(BUNDLE_KEY_HAS_VOUCHER, hasVoucher)
            }
            return TripEditConfirmationDialog().apply {
                // The listener is kept in a field, and the bundle carries only the id and the
                // voucher flag.
                this.listener = listener
                arguments = bundle
            }
        }
    }

    @Inject
    lateinit var translate: Translate

    /**
     * Null when the dialog is built without newInstance, and the safe call in the click handler
     * then does nothing.
     */
    private var listener: OnEditClickListener? = null
    private var _binding: DialogTripEditConfirmationBinding? = null
    private val binding get() = _binding!!

    /**
     * onCreate replaces this value, falling back to "0" when the argument is absent.
     */
    private var currentTripId = TripId.create("0")
    private var hasVoucher = false

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_OPEN)
        currentTripId = TripId.create(requireArguments().getString(BUNDLE_KEY_TRIP_ID, "0"))
        // getBoolean returns false when the key is missing, which selects the wording for a trip
        // without a voucher.
        hasVoucher = requireArguments().getBoolean(BUNDLE_KEY_HAS_VOUCHER)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) =
        DialogTripEditConfirmationBinding.inflate(inflater, parent, false).also {
            _binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onResume() {
        super.onResume()
        // The title string is resolved through Translate from its resource id.
        setDialogTitle(StringKey.fromId(R.string.activetrip_edit_title).toString(translate))
        // When hasVoucher is true, the extra text is shown and the voucher message and voucher
        // confirm label are used. When it is false, the extra text is hidden and the standard text
        // and label are used.
        binding.additionalText.visibility = if (hasVoucher) View.VISIBLE else View.GONE
        binding.text.setText(if (hasVoucher) R.string.edit_order_with_voucher_message else R.string.activetrip_edit_text)
        binding.editButton.setText(if (hasVoucher) R.string.edit_order_with_voucher_confirm else R.string.edit_order_modal_button)

        binding.editButton.setOnClickListener {
            // The dialog is dismissed before the listener runs, so the listener acts after the
            // dialog is already closing.
            dismiss()
            listener?.onClick()
        }

    }

    /**
     * Accepts no callback and always reports false.
     */
    override fun attachCallback(callback: Any) = false

    override fun onButtonClicked(view: View, index: Int) = Unit

    override fun onCancel() {
        // Cancel and dismiss both log the same close event as the trip details dialog.
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_CLOSE)
    }

    override fun onDismiss() {
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_CLOSE)
    }
}
