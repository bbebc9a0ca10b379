/*
 * Offers five actions for a trip whose id is read back from the fragment arguments. Four of them
 * close this sheet and show a follow-up dialog on the same parent fragment manager. Calling
 * support instead dismisses the sheet and reports to the Delegate. Translate and UserUseCase come
 * through onInject, and the delegate arrives only through attachCallback, so it stays null until
 * the host attaches it.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landavik.R
import com.landavik.booking.trip.TripId
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.user.UserUseCase
import com.landavik.util.Translate
import javax.inject.Inject

/**
 * Options of a past trip: book again, book the return trip, call customer service, e-mail the
 * receipt and show the price details. The follow-up dialogs are shown beside this one, on the
 * host's fragment manager, so the host hands them its callback as they attach.
 */
class TripOptionsDialog : StandardNewDialogFragment(), InjectableFragment {

    /**
     * The booking dialogs opened from here report to the same delegate.
     */
    interface Delegate : BookTripDialog.Delegate {
        /**
         * Called after this sheet has been dismissed.
         */
        fun onCallSupportActionClicked()
        fun showDateTimePickerDialog(tripId: TripId, bookTripDescription: BookTripDescription)
    }

    companion object {
        /**
         * The class name doubles as the fragment tag; getDialogTag returns it, so callbackTag
         * falls back to it when the sheet is shown without a tag.
         */
        val DIALOG_TAG: String = TripOptionsDialog::class.java.name
        private const val BUNDLE_KEY_TRIP_ID = "com.landavik.content.booking.dialog.TRIP_ID"

        @JvmStatic
        fun newInstance(tripId: TripId): TripOptionsDialog {
            return TripOptionsDialog().apply {
                // The bundle starts empty, and the trip id is stored as its string.
                arguments = BundleBuilder().build().apply { putString(BUNDLE_KEY_TRIP_ID, tripId.id) }
            }
        }
    }

    @Inject
    lateinit var translate: Translate

    @Inject
    lateinit var userUseCase: UserUseCase

    private var delegate: Delegate? = null

    /**
     * The base hook runs first, then the injector fills translate and userUseCase. Both are read
     * while the view is built, so injection must happen before onCreateCustomView.
     */
    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    /**
     * Accepts only a Delegate; anything else returns false and leaves the current delegate
     * unchanged.
     */
    override fun attachCallback(callback: Any): Boolean {
        return if (callback is Delegate) {
            delegate = callback
            true
        } else {
            false
        }
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_trip_options, parent, false)
        // The base onCreateView has already inflated the title view before calling this, so the
        // title takes effect.
        setDialogTitle(translate.fromId(R.string.trip_options_title))
        // The id is read back as a string; without the argument, the id "0" is used.
        val tripId = TripId.create(requireArguments().getString(BUNDLE_KEY_TRIP_ID, "0"))

        view.findViewById<View>(R.id.tripOptionsBookAgain).setOnClickListener {
            replaceWith(BookTripDialog.newInstanceBookTripAgain(tripId))
        }
        view.findViewById<View>(R.id.tripOptionsBookReturn).setOnClickListener {
            replaceWith(BookTripDialog.newInstanceBookReturnTrip(tripId))
        }
        view.findViewById<View>(R.id.tripOptionsCallSupport).setOnClickListener {
            // Dismissed first, so the sheet is already closing when the delegate acts.
            dismiss()
            delegate?.onCallSupportActionClicked()
        }
        view.findViewById<View>(R.id.tripOptionsEmailReceipt).setOnClickListener {
            // The user is read at click time, so the address passed is the current one when the
            // dialog opens.
            replaceWith(EmailReceiptDialog.newInstance(userUseCase.requireUser().emailAddress))
        }
        view.findViewById<View>(R.id.tripOptionsPriceDetail).setOnClickListener {
            replaceWith(BookingPriceDetailDialog.newInstance(tripId.id))
        }
        return view
    }

    /**
     * Closes this sheet and shows the next dialog on the same fragment manager.
     */
    private fun replaceWith(dialog: DialogFragment) {
        // Taken before dismiss(), while this fragment is surely still attached to its manager.
        val fragmentManager = parentFragmentManager
        dismiss()
        // Shown without a tag, so a BaseDialogFragment reports its getDialogTag as callbackTag.
        dialog.show(fragmentManager, null)
    }
}
