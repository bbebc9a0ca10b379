/*
 * Drives the trip details dialog. showTripWithId starts two subscriptions, both delivered on the
 * main thread: a one-shot fetch whose success value is ignored and whose failure closes the view,
 * and a booking stream whose every emission becomes header text plus a list of Item rows. Both
 * live in one CompositeDisposable, which stop() clears. setView(null) detaches the view, and
 * emissions that arrive with no view are dropped. Each Item subclass carries a fixed id and only
 * the data its row needs.
 */
package com.landavik.content.booking.dialog

import com.landavik.R
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.CustomField
import com.landavik.booking.models.Booking
import com.landavik.booking.models.TripProduct
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripPrice
import com.landavik.content.booking.details.list.item.DetailListItem
import com.landavik.menu.trips.TimeInfoDisplayModel
import com.landavik.payment.Payment
import com.landavik.payment.model.PaymentDetailsDisplayModel
import com.landavik.resource.StringKey
import com.landavik.trips.TripUseCase
import com.landavik.vouchers.Voucher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Loads one trip for TripDetailsDialog: the trip is fetched from the server once and then followed
 * through the booking stream until stop(). A trip that cannot be loaded closes the dialog.
 */
class TripDetailsPresenter @Inject constructor(
    private val tripUseCase: TripUseCase,
    private val clientConfigUseCase: ClientConfigUseCase
) {
    /**
     * Nullable so the dialog can detach; every use checks it first.
     */
    private var view: View? = null
    /**
     * One container for both subscriptions, so a single clear() ends them together.
     */
    private val disposables = CompositeDisposable()

    fun setView(view: View?) {
        this.view = view
    }

    /**
     * Meant to be paired with stop(): each call adds a new fetch and stream subscription to the
     * same container.
     */
    fun showTripWithId(tripId: TripId) {
        disposables.add(
            tripUseCase.fetchBookingTripWithDirections(tripId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    // Only the fetch error is logged; a stream error closes the view without
                    // logging.
                    Timber.e(it, "Trip %s not fetched", tripId.id)
                    // If the view is already detached, nothing is closed.
                    view?.closeAndDismiss()
                })
        )
        // The stream pushes each later state of the booking, so the rows are rebuilt whole on
        // every emission rather than patched.
        disposables.add(
            tripUseCase.getBookingStreamWithDirections(tripId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBookingUpdated(it) }, { view?.closeAndDismiss() })
        )
    }

    /**
     * Ends the subscriptions; showTripWithId starts them again.
     */
    fun stop() {
        // clear() disposes the subscriptions but leaves the container usable, so showTripWithId
        // works again after this.
        disposables.clear()
    }

    /**
     * The view is read once, so the header and the list of one emission go to the same view.
     */
    private fun onBookingUpdated(booking: Booking) {
        val view = view ?: return
        view.updateHeader(
            booking.publicOrderId(),
            booking.fromAddress().fullAddress,
            booking.toAddress().fullAddress,
            booking.viaAddress().fullAddress
        )
        // The second list is always empty here; only the Item rows carry content.
        view.updateTripData(createItems(booking), emptyList())
    }

    /**
     * The same rows as the trip detail screen, without the options button.
     */
    private fun createItems(booking: Booking): List<Item> {
        // BookingPrinter decides and formats the message, car and traveller rows.
        val bookingPrinter = BookingPrinter(booking)
        // Rows keep a fixed order: time first, then payment, product, message, car, rating and
        // traveller. Each row after the time row is added only when its data is present.
        val items = mutableListOf<Item>(Item.TimeInfo(booking))
        // Without a price there is no payment row, even if payment data or a voucher exists.
        if (booking.price() != null) {
            items += Item.PaymentInfo(
                tripPrice = booking.price(),
                paymentData = booking.paymentData(),
                voucher = booking.voucher(),
                product = booking.product(),
                customFields = booking.customFields(),
                defaultCurrency = clientConfigUseCase.requireClientConfig().defaultCurrency
            )
        }
        // ProductInfo is built only inside this let, so the non-null assertion in its constructor
        // holds.
        booking.product()?.let { items += Item.ProductInfo(it) }
        if (bookingPrinter.hasMessageToDriver()) {
            // The title is a fixed string resource, while the text comes from the printer.
            items += Item.MessageToDriver(StringKey.fromId(R.string.summary_message), bookingPrinter.getMessageToDriver())
        }
        // The car row reads registration number, manufacturer and model straight from the
        // booking's delivery company information.
        if (bookingPrinter.hasVehicleIdentification()) {
            items += Item.CarInfo(
                title = bookingPrinter.getCarInfoTitle(),
                description = bookingPrinter.getCarInfoDescription(),
                registrationNumber = booking.deliveryCompanyInformation().registrationNumber,
                vehicleId = booking.vehicleId(),
                deliveryCompanyShortName = booking.deliveryCompanyShortName(),
                vehicleManufacturer = booking.deliveryCompanyInformation().vehicleManufacturer,
                vehicleModel = booking.deliveryCompanyInformation().vehicleModel
            )
        }
        // A missing rating counts as 0; like 0 or any negative value, it adds no row.
        val rating = booking.rating() ?: 0
        if (rating > 0) {
            // The title is looked up by key rather than by resource id. Comment and categories are
            // passed empty.
            items += Item.Rating(StringKey.fromKey("summary_rating"), rating, "", "")
        }
        if (bookingPrinter.hasTraveller()) {
            items += Item.TravellerInfo(bookingPrinter.getTravellerName(), bookingPrinter.getPhoneNumber())
        }
        return items
    }

    /**
     * Implemented by the dialog; the presenter calls it only from the main thread.
     */
    interface View {
        fun updateTripData(dataList: List<Item>, listItems: List<DetailListItem>)
        /**
         * viaAddress is declared non-null, while the other three may be null.
         */
        fun updateHeader(orderId: String?, from: String?, to: String?, viaAddress: String)
        fun closeAndDismiss()
    }

    /**
     * A row of the trip detail list. Expansion is kept by id, so each kind has a fixed id.
     */
    sealed class Item(
        val id: String,
        val title: StringKey = StringKey.fromValue(""),
        val data: StringKey = StringKey.fromValue(""),
        val isExpandable: Boolean = true
    ) {
        /**
         * The display model is built from the booking when the row is created, so each emission
         * gets a new one.
         */
        class TimeInfo(booking: Booking) : Item("time") {
            val timeInfoDisplayModel: TimeInfoDisplayModel? = TimeInfoDisplayModel(booking)
        }

        class PaymentInfo(
            tripPrice: TripPrice?,
            paymentData: Payment?,
            voucher: Voucher?,
            product: TripProduct?,
            val customFields: List<CustomField>,
            val defaultCurrency: String
        ) : Item("payment") {
            /**
             * Built at row creation from the raw payment values, so the row keeps only the
             * finished display model.
             */
            val paymentDisplayModel = PaymentDetailsDisplayModel(paymentData, tripPrice, voucher, defaultCurrency, product)
        }

        /**
         * Built only for a booking with a product; a null product throws.
         */
        class ProductInfo(product: TripProduct?) : Item("product") {
            val product: TripProduct = product!!
        }

        /**
         * Title and data go into the base slots, so the row is read like any other titled row.
         */
        class MessageToDriver(title: StringKey, data: StringKey) : Item("message", title, data)

        /**
         * The adapter reads the car under its own names: regNumber, carNumber and companyName.
         */
        class CarInfo(
            title: StringKey,
            description: StringKey,
            registrationNumber: String?,
            vehicleId: String?,
            deliveryCompanyShortName: String,
            val vehicleManufacturer: String,
            val vehicleModel: String
        ) : Item("car", title, description) {
            /**
             * A missing registration number or vehicle id becomes an empty string, so these fields
             * are never null.
             */
            val regNumber: String = registrationNumber.orEmpty()
            val carNumber: String = vehicleId.orEmpty()
            val companyName: String = deliveryCompanyShortName
        }

        /**
         * Not expandable; the title fills the base slot and data stays empty.
         */
        class Rating(
            title: StringKey,
            val rating: Int,
            val comment: String,
            val categories: String
        ) : Item("rating", title, isExpandable = false)

        /**
         * Name and phone travel in the base title and data slots.
         */
        class TravellerInfo(name: StringKey, phone: StringKey) : Item("traveller", name, phone, isExpandable = false)

        class OptionsButton(val booking: Booking) : Item("options", isExpandable = false)
    }
}
