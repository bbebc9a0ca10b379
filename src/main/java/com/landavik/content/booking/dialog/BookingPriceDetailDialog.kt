/*
 * Shows a trip's payment breakdown as a list with one item. It subscribes to the trip's booking
 * stream with directions. Each emitted booking replaces the adapter's items with a PaymentInfo
 * built from the booking's price, payment data, voucher, product and custom fields, plus the
 * client's default currency. The subscription lasts from view creation to onDestroyView.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.trip.TripId
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.MenuTripDetailPaymentInfoBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.trips.TripUseCase
import com.landavik.util.Translate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber
import javax.inject.Inject

/**
 * The price of one trip as the payment row of the trip detail list; tapping it shows the
 * breakdown (trip price, voucher, discount, fee, options, total and method).
 */
class BookingPriceDetailDialog : StandardNewDialogFragment(), InjectableFragment {

    companion object {
        /**
         * The class name, returned by getDialogTag.
         */
        val DIALOG_TAG: String = BookingPriceDetailDialog::class.java.name
        private const val BUNDLE_KEY_TRIP_ID = "com.landavik.content.booking.dialog.TRIP_ID"

        @JvmStatic
        fun newInstance(tripId: String): BookingPriceDetailDialog {
            return BookingPriceDetailDialog().apply {
                arguments = BundleBuilder().build().apply { putString(BUNDLE_KEY_TRIP_ID, tripId) }
            }
        }
    }

    @Inject
    lateinit var translate: Translate

    @Inject
    lateinit var tripUseCase: TripUseCase

    @Inject
    lateinit var clientConfigUseCase: ClientConfigUseCase

    private var disposable: Disposable = Disposables.disposed()

    override fun onInject(fragmentInjector: FragmentInjector) {
        // Lets the base class inject first, then fills this class's fields.
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuTripDetailPaymentInfoBinding.inflate(inflater, parent, false)
        val adapter = DetailAdapter(translate)
        setDialogTitle(translate.fromId(R.string.summary_payment_title))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // A missing trip id argument falls back to the id "0".
        val tripId = TripId.create(requireArguments().getString(BUNDLE_KEY_TRIP_ID, "0"))
        // Every new booking on the stream rebuilds the list, so price changes show while the
        // dialog is open. Errors are only logged, and the list keeps what it last showed.
        disposable = tripUseCase.getBookingStreamWithDirections(tripId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ booking ->
                adapter.updateItems(
                    listOf(
                        TripDetailsPresenter.Item.PaymentInfo(
                            tripPrice = booking.price(),
                            paymentData = booking.paymentData(),
                            voucher = booking.voucher(),
                            product = booking.product(),
                            customFields = booking.customFields(),
                            defaultCurrency = clientConfigUseCase.requireClientConfig().defaultCurrency
                        )
                    )
                )
            }, { Timber.e(it, "Price of trip %s not shown", tripId.id) })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops updates once the view is gone.
        disposable.dispose()
    }
}
