/*
 * Drives the book-again dialog from fetch to hand-off. onCreateCustomView shows an empty route,
 * and onViewCreated fetches the trip with directions, then stores it and redraws the route, or
 * dismisses on error. ASAP books at once, while Later opens a child DateTimePickerDialog whose
 * answer returns through onDateTimeDialogTimeSelected. Both paths end in book, which passes a
 * BookTripDescription to the delegate and dismisses. A return trip reverses the route for both
 * display and booking.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.booking.BookingTime
import com.landavik.booking.BookingTimeType
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.LayoutBookTripInDialogBinding
import com.landavik.di.FragmentInjector
import com.landavik.trips.TripUseCase
import com.landavik.util.showIf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.joda.time.DateTime
import timber.log.Timber
import javax.inject.Inject

/**
 * Offers to book an earlier trip again, or its way back (the destination becomes the pickup),
 * as soon as possible or later. Later asks for the time in a DateTimePickerDialog first. The
 * route and product come from the trip, fetched from the back end; the choice goes to the
 * Delegate handed over with attachCallback.
 */
class BookTripDialog : StandardNewDialogFragment(), DateTimePickerDialog.Delegate {

    @Inject
    lateinit var tripUseCase: TripUseCase

    /**
     * Stays null until attachCallback accepts a Delegate; without one the choice is dropped, but
     * the dialog still closes.
     */
    private var delegate: Delegate? = null
    /**
     * Set only between view creation and onDestroyView, so showRoute does nothing when there is no
     * view.
     */
    private var binding: LayoutBookTripInDialogBinding? = null
    /**
     * Null until the fetch succeeds; both buttons check it and stay disabled until then.
     */
    private var booking: Booking? = null
    /**
     * Starts out disposed so onDestroyView can dispose it even if no fetch started.
     */
    private var fetchDisposable: Disposable = Disposables.disposed()

    /**
     * Read from the arguments on every access; a dialog created without the factory methods throws
     * here.
     */
    private val tripId: TripId get() = TripId(requireArguments().getString(ARG_TRIP_ID)!!)
    /**
     * False when the argument is missing, which gives the book-again variant.
     */
    private val isReturnTrip: Boolean get() = requireArguments().getBoolean(ARG_RETURN_TRIP)

    override fun onInject(fragmentInjector: FragmentInjector) {
        fragmentInjector.inject(this)
    }

    override fun attachCallback(callback: Any): Boolean {
        // Anything other than a Delegate is refused with false, and the current delegate stays in
        // place.
        delegate = callback as? Delegate ?: return false
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The time picker reports back to this dialog, also when restored.
        childFragmentManager.addFragmentOnAttachListener { _, fragment -> attachCallbacks(fragment, this) }
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutBookTripInDialogBinding.inflate(inflater, parent, false)
        this.binding = binding
        binding.containerAsSoonAsPossible.setOnClickListener { booking?.let { book(it, BookingTime.asap()) } }
        binding.containerLater.setOnClickListener {
            // The picker is a child fragment, so the attach listener registered in onCreate makes
            // this dialog its delegate.
            if (booking != null) DateTimePickerDialog.newInstance().show(childFragmentManager, null)
        }
        // Blanks all texts and disables both buttons until the trip arrives.
        showRoute(null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogTitle(getString(if (isReturnTrip) R.string.book_trip_return_title else R.string.book_trip_again_title))

        // Runs for every new view, so a recreated view fetches the trip again.
        fetchDisposable = tripUseCase.fetchBookingTripWithDirections(tripId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                booking = it
                showRoute(it)
            }, {
                Timber.d(it, "Trip to book again could not be loaded")
                // Allowing state loss lets the dialog close even when the error arrives after
                // state was saved.
                dismissAllowingStateLoss()
            })
    }

    private fun showRoute(booking: Booking?) {
        val binding = binding ?: return
        // For a return trip, A to B via C shows as B to A via C; a route without a destination
        // stays as it is.
        val route = booking?.route()?.let { if (isReturnTrip) it.reversed() else it }
        binding.from.text = if (route?.hasFrom() == true) route.from.title else ""
        binding.via.text = if (route?.hasVia() == true) route.via.title else ""
        binding.to.text = if (route?.hasTo() == true) route.to.title else ""
        // The via text and icon depend on a via stop, while the pickup and destination rows stay
        // in place and show blank when absent.
        binding.via.showIf(route?.hasVia() == true)
        binding.icVia.showIf(route?.hasVia() == true)
        binding.containerAsSoonAsPossible.isEnabled = booking != null
        binding.containerLater.isEnabled = booking != null
    }

    private fun book(booking: Booking, bookingTime: BookingTime) {
        // Repeats the display's reversal so the booked route matches what the traveller saw.
        val route = booking.route().let { if (isReturnTrip) it.reversed() else it }
        val description = BookTripDescription.builder()
            .setBookingTime(bookingTime)
            .setTripRoute(route)
            .setProduct(booking.product())
            .build()
        // Passes the earlier trip's id along with the new description.
        delegate?.onBookTripDialogNextClicked(booking.id(), description)
        dismiss()
    }

    override fun onDateTimeDialogTimeSelected(selectedTime: DateTime, timeType: BookingTimeType) {
        // Keeps the picker's time type, so ARRIVAL makes the chosen time the arrival time; nothing
        // happens when no trip is loaded.
        booking?.let { book(it, BookingTime.create(timeType, selectedTime)) }
    }

    /**
     * Cancelling or closing the picker leaves this dialog open for another choice.
     */
    override fun onDateTimeDialogCanceled() = Unit

    override fun onDateTimeDialogDismissed() = Unit

    override fun onCancel() {
        delegate?.onBookTripDialogCancelClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing before the binding is released keeps a late fetch result from drawing into it.
        fetchDisposable.dispose()
        binding = null
    }

    interface Delegate {
        fun onBookTripDialogNextClicked(tripId: TripId, bookTripDescription: BookTripDescription)
        /**
         * Optional for delegates; the default does nothing.
         */
        fun onBookTripDialogCancelClicked() {}
    }

    companion object {
        private const val ARG_TRIP_ID = "ARG_TRIP_ID"
        private const val ARG_RETURN_TRIP = "ARG_RETURN_TRIP"

        @JvmStatic
        fun newInstanceBookTripAgain(tripId: TripId): BookTripDialog = create(tripId, false)

        @JvmStatic
        fun newInstanceBookReturnTrip(tripId: TripId): BookTripDialog = create(tripId, true)

        /**
         * Both factories store the id string and the return flag in the arguments so they survive
         * recreation.
         */
        private fun create(tripId: TripId, returnTrip: Boolean) = BookTripDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TRIP_ID, tripId.id)
                putBoolean(ARG_RETURN_TRIP, returnTrip)
            }
        }

        @JvmStatic
        fun attachCallbacks(fragment: Fragment, callback: Any) = BaseDialogFragment.attachCallbacks(fragment, callback)
    }
}
