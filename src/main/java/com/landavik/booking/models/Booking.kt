/*
 * Immutable trip record whose fields are private and read through Java-style accessor methods;
 * only isPreBooked is a plain property. As a data class, its equality and copy cover every field,
 * so two bookings differ whenever any detail differs. Defaults allow partial bookings: empty
 * strings, null for unknown times and prices, EMPTY addresses and empty lists.
 */
package com.landavik.booking.models

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.landavik.booking.CustomField
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripPrice
import com.landavik.booking.trip.TripStatus
import com.landavik.location.Coordinate
import com.landavik.models.address.StreetLocation
import com.landavik.payment.Payment
import com.landavik.vouchers.Voucher
import org.joda.time.DateTime

/**
 * One trip with everything the detail screens show. Absent addresses are StreetLocation.EMPTY;
 * routeCoordinates stays null until the directions have been fetched.
 */
data class Booking(
    private val id: TripId,
    private val status: TripStatus,
    private val publicOrderId: String = "",
    private val route: TripRoute,
    private val fromAddress: StreetLocation = StreetLocation.EMPTY,
    private val viaAddress: StreetLocation = StreetLocation.EMPTY,
    private val toAddress: StreetLocation = StreetLocation.EMPTY,
    private val routeCoordinates: List<Coordinate>? = null,
    private val rating: Int? = null,
    private val canLeaveFeedback: Boolean = false,
    private val cancelable: Boolean = false,
    private val companyPhoneNumber: String = "",
    private val price: TripPrice? = null,
    private val paymentData: Payment? = null,
    private val voucher: Voucher? = null,
    private val product: TripProduct? = null,
    private val customFields: List<CustomField> = emptyList(),
    private val messageToDriver: String? = null,
    private val deliveryCompanyInformation: DeliveryCompanyInformation = DeliveryCompanyInformation(),
    private val deliveryCompanyShortName: String = "",
    private val vehicleId: String? = null,
    private val contactInfo: ContactInfo = ContactInfo(),
    private val flightNumber: String? = null,
    private val options: Options = Options(),
    private val arrivalTime: DateTime? = null,
    private val actualPickupTime: DateTime? = null,
    private val actualDestinationTime: DateTime? = null,
    private val createdDate: DateTime? = null,
    private val bookedPickupTime: DateTime? = null,
    private val tripDurationInMinutes: Int = 0,
    private val estimatedTimeToArrival: Int = -1,
    private val estimatedTripDurationMinutes: Int? = null,
    val isPreBooked: Boolean = false
) {
    // Accessors return the stored fields directly, without wrapping or copying them.
    fun id(): TripId = id
    fun status(): TripStatus = status
    fun publicOrderId(): String = publicOrderId
    fun route(): TripRoute = route
    fun fromAddress(): StreetLocation = fromAddress
    fun viaAddress(): StreetLocation = viaAddress
    fun toAddress(): StreetLocation = toAddress
    // An address counts as present whenever it is not equal to StreetLocation.EMPTY, the default
    // for all three.
    fun hasFromAddress(): Boolean = fromAddress != StreetLocation.EMPTY
    fun hasViaAddress(): Boolean = viaAddress != StreetLocation.EMPTY
    fun hasToAddress(): Boolean = toAddress != StreetLocation.EMPTY
    fun routeCoordinates(): List<Coordinate>? = routeCoordinates
    fun rating(): Int? = rating
    fun canLeaveFeedback(): Boolean = canLeaveFeedback
    // cancelable and canLeaveFeedback default to false, so they stay false unless they are set
    // when the booking is built.
    fun cancelable(): Boolean = cancelable
    fun companyPhoneNumber(): String = companyPhoneNumber
    // Price, payment, voucher and product are nullable and have no empty value, so callers check
    // them for null.
    fun price(): TripPrice? = price
    fun paymentData(): Payment? = paymentData
    fun voucher(): Voucher? = voucher
    fun product(): TripProduct? = product
    fun customFields(): List<CustomField> = customFields
    fun messageToDriver(): String? = messageToDriver
    fun deliveryCompanyInformation(): DeliveryCompanyInformation = deliveryCompanyInformation
    fun deliveryCompanyShortName(): String = deliveryCompanyShortName
    fun vehicleId(): String? = vehicleId
    fun contactInfo(): ContactInfo = contactInfo
    // hasFlightNumber is false for both null and empty, and flightNumber then returns an empty
    // string, so callers never see null.
    fun hasFlightNumber(): Boolean = !flightNumber.isNullOrEmpty()
    fun flightNumber(): String = flightNumber.orEmpty()
    fun options(): Options = options
    fun arrivalTime(): DateTime? = arrivalTime
    fun actualPickupTime(): DateTime? = actualPickupTime
    fun actualDestinationTime(): DateTime? = actualDestinationTime
    // All timestamps are nullable Joda DateTimes that default to null, so a booking built without
    // them has none.
    fun createdDate(): DateTime? = createdDate
    fun bookedPickupTime(): DateTime? = bookedPickupTime
    fun tripDurationInMinutes(): Int = tripDurationInMinutes
    /** Seconds until the car arrives; -1 or 0 while it is on its way without an estimate. */
    fun estimatedTimeToArrival(): Int = estimatedTimeToArrival
    // Unlike tripDurationInMinutes, which defaults to 0, this estimate defaults to null.
    fun estimatedTripDurationMinutes(): Int? = estimatedTripDurationMinutes

    // Vehicle details of the operating company; only registrationNumber may be null, and make and
    // model default to empty strings.
    data class DeliveryCompanyInformation(
        val registrationNumber: String? = null,
        val vehicleManufacturer: String = "",
        val vehicleModel: String = ""
    )

    // hasName treats an empty name as missing; hasPhoneNumber checks only for null, not whether
    // the number is valid.
    data class ContactInfo(val fullName: String = "", val phoneNumber: PhoneNumber? = null) {
        fun hasName(): Boolean = fullName.isNotEmpty()
        fun hasPhoneNumber(): Boolean = phoneNumber != null
    }

    /**
     * Car attributes asked for, as OptionType-like names (e.g. "animal", "largeCar").
     */
    data class Options(val tripAttributes: List<String> = emptyList())
}
