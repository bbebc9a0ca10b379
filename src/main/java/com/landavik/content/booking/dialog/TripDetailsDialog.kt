/*
 * Shows one trip's details in a bottom-sheet dialog. newInstance puts the trip id into the
 * arguments, onCreate reads it back, and each onResume attaches this view to the presenter and
 * asks it for that trip. The presenter answers through the View callbacks: updateHeader fills the
 * order number, title and address lines, and updateTripData fills the DetailAdapter and expands
 * the sheet. The binding exists only between onCreateCustomView and onDestroyView, and the
 * presenter is stopped in onPause.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.booking.trip.TripId
import com.landavik.content.booking.details.list.item.DetailListItem
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogTripDetailsBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.util.Translate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject

class TripDetailsDialog : StandardNewDialogFragment(), InjectableFragment, TripDetailsPresenter.View {

    companion object {
        /**
         * Uses the fully qualified class name, which getDialogTag returns.
         */
        val DIALOG_TAG = TripDetailsDialog::class.java.name
        private const val BUNDLE_KEY_TRIP_ID = "com.landavik.content.dialog.TRIP_ID"

        @JvmStatic
        fun newInstance(tripId: TripId): TripDetailsDialog {
            // Only the id string goes into the bundle, and onCreate rebuilds the TripId from it.
            val bundle = BundleBuilder().build().apply {
                putString(BUNDLE_KEY_TRIP_ID, tripId.id)
            }
            return TripDetailsDialog().apply {
                arguments = bundle
            }
        }
    }

    @Inject
    lateinit var translate: Translate

    @Inject
    lateinit var presenter: TripDetailsPresenter

    private var _binding: DialogTripDetailsBinding? = null
    /**
     * Throws if it is read before onCreateCustomView or after onDestroyView, because _binding is
     * null then.
     */
    private val binding get() = _binding!!

    /**
     * onCreate replaces this value, and "0" is also its default when the argument is absent.
     */
    private var currentTripId = TripId.create("0")

    private lateinit var adapter: DetailAdapter

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_OPEN)
        // requireArguments throws if the dialog was created without arguments, for example when
        // newInstance was bypassed.
        currentTripId = TripId.create(requireArguments().getString(BUNDLE_KEY_TRIP_ID, "0"))
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogTripDetailsBinding.inflate(inflater, parent, false)
        // A new adapter is made with each view, so it always belongs to the RecyclerView that
        // currently exists.
        adapter = DetailAdapter(translate)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Disable animation on change
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding onto the destroyed view
        // hierarchy.
        _binding = null
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onResume() {
        super.onResume()
        // The view is attached and the trip is requested on every resume, so coming back to the
        // dialog asks for the data again.
        presenter.setView(this)
        presenter.showTripWithId(currentTripId)
        hideLine()
        hideHeader()

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.stop()
    }

    override fun updateTripData(dataList: List<TripDetailsPresenter.Item>, listItems: List<DetailListItem>) {
        // toList gives the adapter its own copy, so later changes to the caller's list do not
        // reach it.
        adapter.updateItems(dataList.toList())

        // Fully expand the sheet
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun updateHeader(
        orderId: String?,
        from: String?,
        to: String?,
        viaAddress: String
    ) {
        binding.tripOrderId.text = getString(R.string.summary_order_number, orderId)

        // With a blank or null destination, the title shows the departure and the "from" line is
        // hidden. Otherwise the title shows the destination and the "from" line shows the origin,
        // for example to = "" gives the departure format.
        if (to.isNullOrBlank()) {
            binding.tripTitle.text = getString(R.string.history_row_departure_format, from)
            binding.tripAddressFromInfo.visibility = View.GONE
        } else {
            binding.tripTitle.text = getString(R.string.booking_select_active_trip_dialog_destination, to)
            binding.tripAddressFromInfo.visibility = View.VISIBLE
            binding.tripAddressFromInfo.text = getString(R.string.summary_address_from, from)
        }

        // A blank via address such as " " hides the via line, and any other text shows it through
        // the via format.
        if (viaAddress.isBlank()) {
            binding.tripAddressViaInfo.visibility = View.GONE
        } else {
            binding.tripAddressViaInfo.visibility = View.VISIBLE
            binding.tripAddressViaInfo.text = getString(R.string.summary_address_via, viaAddress)
        }
    }

    override fun closeAndDismiss() {
        dismiss()
    }

    /**
     * Accepts no callback and always reports false.
     */
    override fun attachCallback(callback: Any) = false

    override fun onButtonClicked(view: View, index: Int) = Unit

    override fun onCancel() {
        // Cancel and dismiss both log the same close event.
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_CLOSE)
    }

    override fun onDismiss() {
        AnalyticsManager.track(AnalyticsKey.TRIP_DETAILS_CLOSE)
    }
}
