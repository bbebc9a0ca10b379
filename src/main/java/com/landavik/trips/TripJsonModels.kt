/*
 * Each JSON model maps itself to a domain object through a to… method. The private helpers
 * tripStatus, dateTime and route hold the shared conversions, so the list form and the full form
 * of a trip read status, times and the three stops the same way. Missing values become defaults
 * here: empty strings, a 0,0 coordinate, TripPrice.EMPTY or StreetLocation.EMPTY. A value stays
 * null only where the domain model accepts null.
 */
package com.landavik.trips

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.landavik.booking.BookingLocation
import com.landavik.booking.CustomField
import com.landavik.booking.models.Booking
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.models.TripPolyline
import com.landavik.booking.models.TripProduct
import com.landavik.booking.models.TripRoute
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripPrice
import com.landavik.booking.trip.TripStatus
import com.landavik.location.Coordinate
import com.landavik.models.address.StreetLocation
import com.landavik.models.address.StreetLocationAddress
import com.landavik.payment.Payment
import com.landavik.payment.PaymentUseCaseImpl
import com.landavik.vouchers.Voucher
import org.joda.time.DateTime

// Gson models of the trips the back end sends (E21-E24 in the domain catalog) and their mapping
// to the app's models. Gson may leave any field null, hence the nullable types.

class LocationJsonModel(
    val title: String?,
    val fullAddress: String?,
    val streetName: String?,
    val coordinate: Coordinate?
) {
    /**
     * A missing coordinate becomes 0.0,0.0 rather than null, so a location without one still maps,
     * but it points at that spot.
     */
    fun toBookingLocation() = BookingLocation(title.orEmpty(), coordinate ?: Coordinate(0.0, 0.0))

    /**
     * Unlike the full address, the street name stays nullable here.
     */
    fun toStreetLocation(): StreetLocation =
        StreetLocationAddress(coordinate ?: Coordinate(0.0, 0.0), fullAddress.orEmpty(), streetName)
}

/**
 * The list form of a trip; toPartialBooking keeps its status, route, booked pickup time, price and
 * the two flags.
 */
class PartialBookingJsonModel(
    val id: String,
    val status: String?,
    val pickupTime: String?,
    val from: LocationJsonModel?,
    val via: LocationJsonModel?,
    val to: LocationJsonModel?,
    val price: TripPrice?,
    val cancelable: Boolean,
    val canLeaveFeedback: Boolean
) {
    /**
     * Price falls back to TripPrice.EMPTY, while pickupTime stays null when absent.
     */
    fun toPartialBooking() = PartialBooking(
        id = TripId(id),
        status = tripStatus(status),
        route = route(from, via, to),
        pickupTime = dateTime(pickupTime),
        price = price ?: TripPrice.EMPTY,
        cancelable = cancelable,
        canLeaveFeedback = canLeaveFeedback
    )
}

/**
 * In toBooking a missing name becomes empty, and the phone number is parsed with no default
 * region, so it must carry its country code.
 */
class ContactJsonModel(val fullName: String?, val phoneNumber: String?)

/**
 * The full form of one trip. In toBooking every optional value collapses to a default, except
 * those the domain model keeps nullable, such as routeCoordinates, rating, price, product,
 * vehicleId and the times.
 */
class BookingJsonModel(
    val id: String,
    val status: String?,
    val publicOrderId: String?,
    val pickupTime: String?,
    val from: LocationJsonModel?,
    val via: LocationJsonModel?,
    val to: LocationJsonModel?,
    val routeCoordinates: List<Coordinate>?,
    val rating: Int?,
    val canLeaveFeedback: Boolean,
    val cancelable: Boolean,
    val companyPhoneNumber: String?,
    val price: TripPrice?,
    val paymentData: Payment?,
    val voucher: PaymentUseCaseImpl.VoucherJsonModel?,
    val product: TripProduct?,
    val customFields: List<CustomField>?,
    val messageToDriver: String?,
    val deliveryCompanyInformation: Booking.DeliveryCompanyInformation?,
    val deliveryCompanyShortName: String?,
    val vehicleId: String?,
    val contactInfo: ContactJsonModel?,
    val flightNumber: String?,
    val tripAttributes: List<String>?,
    val arrivalTime: String?,
    val actualPickupTime: String?,
    val actualDestinationTime: String?,
    val createdDate: String?,
    val tripDurationInMinutes: Int,
    val estimatedTimeToArrival: Int?,
    val estimatedTripDurationMinutes: Int?,
    val isPreBooked: Boolean
) {
    /**
     * The same from, via and to feed two things: the route, which takes the title and coordinate,
     * and the three street addresses, which take the coordinate, full address and street name. A
     * missing estimatedTimeToArrival becomes -1, while estimatedTripDurationMinutes stays null.
     * The voucher's validity string is parsed into a DateTime.
     */
    fun toBooking() = Booking(
        id = TripId(id),
        status = tripStatus(status),
        publicOrderId = publicOrderId.orEmpty(),
        route = route(from, via, to),
        fromAddress = from?.toStreetLocation() ?: StreetLocation.EMPTY,
        viaAddress = via?.toStreetLocation() ?: StreetLocation.EMPTY,
        toAddress = to?.toStreetLocation() ?: StreetLocation.EMPTY,
        routeCoordinates = routeCoordinates,
        rating = rating,
        canLeaveFeedback = canLeaveFeedback,
        cancelable = cancelable,
        companyPhoneNumber = companyPhoneNumber.orEmpty(),
        price = price,
        paymentData = paymentData,
        voucher = voucher?.let { Voucher(it.id, it.amount, it.currency, DateTime.parse(it.validity)) },
        product = product,
        customFields = customFields.orEmpty(),
        messageToDriver = messageToDriver,
        deliveryCompanyInformation = deliveryCompanyInformation ?: Booking.DeliveryCompanyInformation(),
        deliveryCompanyShortName = deliveryCompanyShortName.orEmpty(),
        vehicleId = vehicleId,
        contactInfo = Booking.ContactInfo(
            contactInfo?.fullName.orEmpty(),
            contactInfo?.phoneNumber?.let { PhoneNumberUtil.getInstance().parse(it, null) }
        ),
        flightNumber = flightNumber,
        options = Booking.Options(tripAttributes.orEmpty()),
        arrivalTime = dateTime(arrivalTime),
        actualPickupTime = dateTime(actualPickupTime),
        actualDestinationTime = dateTime(actualDestinationTime),
        createdDate = dateTime(createdDate),
        bookedPickupTime = dateTime(pickupTime),
        tripDurationInMinutes = tripDurationInMinutes,
        estimatedTimeToArrival = estimatedTimeToArrival ?: -1,
        estimatedTripDurationMinutes = estimatedTripDurationMinutes,
        isPreBooked = isPreBooked
    )
}

/**
 * Missing coordinates give an empty polyline rather than null.
 */
class TripPolylineJsonModel(val tripId: String, val routeCoordinates: List<Coordinate>?) {
    fun toTripPolyline() = TripPolyline(TripId(tripId), routeCoordinates.orEmpty())
}

/**
 * Request bodies sent by the receipt, update, rating and cancel calls in TripUseCaseImpl.
 */
class ReceiptRequestModel(val email: String)

class UpdateBookingRequestModel(val canLeaveFeedback: Boolean)

class RatingRequestModel(val stars: Int, val comment: String)

class CancelRequestModel(val reason: String)

/** An unknown status name reads as Unknown. */
internal fun tripStatus(name: String?): TripStatus = TripStatus.values().firstOrNull { it.name == name } ?: TripStatus.Unknown

/**
 * An absent time stays null, and a present one is parsed as an ISO 8601 date-time.
 */
private fun dateTime(iso: String?): DateTime? = iso?.let { DateTime.parse(it) }

/**
 * A missing stop stays null in the TripRoute instead of becoming a default location.
 */
private fun route(from: LocationJsonModel?, via: LocationJsonModel?, to: LocationJsonModel?) =
    TripRoute(from?.toBookingLocation(), via?.toBookingLocation(), to?.toBookingLocation())

/** The list form of a fetched trip, used to keep the active trips current. */
internal fun Booking.toPartialBooking() = PartialBooking(
    id = id(),
    status = status(),
    route = route(),
    pickupTime = bookedPickupTime(),
    price = price() ?: TripPrice.EMPTY,
    cancelable = cancelable(),
    canLeaveFeedback = canLeaveFeedback()
)
