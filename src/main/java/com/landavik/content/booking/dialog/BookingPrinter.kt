/*
 * Turns a single booking into display text for a booking details dialog. Each section has a
 * has-check and a getter. Callers should check first, because several getters unwrap with !! or
 * assume non-empty data. Results are StringKey values: either literal text, or a resource key with
 * StringKey arguments. Every method reads from the booking given at construction, so a printer
 * reflects only that booking.
 */
package com.landavik.content.booking.dialog

import android.text.TextUtils
import com.landavik.booking.CustomField
import com.landavik.booking.models.Booking
import com.landavik.booking.models.BookingHelpers
import com.landavik.booking.models.OrderOption
import com.landavik.fleet.OptionType
import com.landavik.fleet.SubProductType
import com.landavik.payment.model.PaymentDisplayModel
import com.landavik.resource.StringKey
import org.apache.commons.lang.StringUtils

class BookingPrinter(private val booking: Booking) {
    fun getBookingNumber(): StringKey {
        return StringKey.fromValue(booking.publicOrderId())
    }

    fun hasTraveller(): Boolean {
        val contactInfo = booking.contactInfo()
        return contactInfo.hasName() && contactInfo.hasPhoneNumber() || contactInfo.hasName()
    }

    /**
     * Gives an empty value when formatting returns nothing, so callers never see a null phone.
     */
    fun getPhoneNumber(): StringKey {
        val contactInfo = booking.contactInfo()
        val numberStringBuilder = StringBuilder("")
        val phoneNumber = PhoneNumbersHelper.formatPhoneNumberAsNational(contactInfo.phoneNumber)
        if (StringUtils.isNotEmpty(phoneNumber)) {
            numberStringBuilder.append(phoneNumber)
        }
        return StringKey.fromValue(numberStringBuilder.toString())
    }

    fun getTravellerName(): StringKey {
        val contactInfo = booking.contactInfo()
        return StringKey.fromValue(contactInfo.fullName)
    }

    /**
     * Name first, then the phone on its own line, only if one formats to a non-empty string. For
     * example: "Ann Lee", line break, then the national number.
     */
    fun getTraveller(): StringKey {
        val contactInfo = booking.contactInfo()
        val fullName = contactInfo.fullName
        val travellerBuilder = StringBuilder(fullName)
        val phoneNumber = PhoneNumbersHelper.formatPhoneNumberAsNational(contactInfo.phoneNumber)
        if (StringUtils.isNotEmpty(phoneNumber)) {
            travellerBuilder.append(System.lineSeparator())
            travellerBuilder.append(phoneNumber)
        }
        return StringKey.fromValue(travellerBuilder.toString())
    }

    fun hasFlightNumber(): Boolean {
        return booking.hasFlightNumber()
    }

    fun getFlightNumber(): StringKey {
        return StringKey.fromValue(booking.flightNumber())
    }

    fun hasVehicleIdentification(): Boolean {
        return !TextUtils.isEmpty(BookingHelpers.getVehicleIdentification(booking))
    }

    fun hasCompanyBrandName(): Boolean {
        return !TextUtils.isEmpty(booking.deliveryCompanyShortName())
    }

    fun hasVehicleManufacturer(): Boolean {
        return !TextUtils.isEmpty(booking.deliveryCompanyInformation().vehicleManufacturer)
    }

    /**
     * Chooses a format by what is present. Identification plus manufacturer uses three arguments
     * (company, manufacturer, identification). Identification alone or manufacturer alone uses
     * two. With neither, only the company short name is returned.
     */
    fun getCarId(): StringKey {
        val companyBrand = booking.deliveryCompanyShortName()
        val vehicleBrand = booking.deliveryCompanyInformation().vehicleManufacturer
        val vehicleIdentification = BookingHelpers.getVehicleIdentification(booking)
        if (!TextUtils.isEmpty(vehicleIdentification) && !TextUtils.isEmpty(vehicleBrand)) {
            return StringKey.fromKey("booking_active_status_caronitsway_description_format", StringKey.fromValue(companyBrand), StringKey.fromValue(vehicleBrand), StringKey.fromValue(vehicleIdentification!!))
        } else if (!TextUtils.isEmpty(vehicleIdentification)) {
            return StringKey.fromKey("booking_active_status_registration_number_message", StringKey.fromValue(companyBrand), StringKey.fromValue(vehicleIdentification!!))
        } else if (!TextUtils.isEmpty(vehicleBrand)) {
            return StringKey.fromKey("booking_active_status_car_brand_message", StringKey.fromValue(companyBrand), StringKey.fromValue(vehicleBrand))
        }
        return StringKey.fromValue(companyBrand)
    }

    /**
     * The registration number wins over the vehicle id. If both are empty, the title key is used
     * with no arguments.
     */
    fun getCarInfoTitle(): StringKey {
        val licenceNumber = booking.deliveryCompanyInformation().registrationNumber
        val carNumber = booking.vehicleId()
        return if (!TextUtils.isEmpty(licenceNumber)) {
            StringKey.fromKey("summary_car_registration_title", StringKey.fromValue(licenceNumber))
        } else if (!TextUtils.isEmpty(carNumber)) {
            StringKey.fromKey("summary_car_number_title", StringKey.fromValue(carNumber))
        } else {
            StringKey.fromKey("summary_car_information_title")
        }
    }

    /**
     * Each part is lowercased and then capitalized, so "VOLVO" becomes "Volvo". If either the
     * manufacturer or the model is non-empty, all three parts are passed, even one that is empty.
     */
    fun getCarInfoDescription(): StringKey {
        val companyBrand = booking.deliveryCompanyShortName().toLowerCase().capitalize()
        val vehicleBrand = booking.deliveryCompanyInformation().vehicleManufacturer.toLowerCase().capitalize()
        val vehicleModel = booking.deliveryCompanyInformation().vehicleModel.toLowerCase().capitalize()
        return if (!TextUtils.isEmpty(vehicleBrand) || !TextUtils.isEmpty(vehicleModel)) {
            StringKey.fromKey("summary_car_info", StringKey.fromValue(companyBrand), StringKey.fromValue(vehicleBrand), StringKey.fromValue(vehicleModel))
        } else if (!TextUtils.isEmpty(companyBrand)) {
            StringKey.fromValue(companyBrand)
        } else {
            StringKey.fromValue("")
        }
    }

    fun hasOrderAttributes(): Boolean {
        val options = booking.options()
        return options.tripAttributes.size != 0
    }

    /**
     * Builds a format string and its arguments together, so each placeholder lines up with one
     * resource key.
     */
    val orderAttributes: StringKey
        get() {
            val options = booking.options()
            val tripAttributes = options.tripAttributes
            val tripDescription = StringBuilder()
            val keys = mutableListOf<StringKey>()
            // One "%s" placeholder per line, one per trip attribute that has a name
            for (i in tripAttributes.indices) {
                val id = CarOptionResources.getCarOptionsName(tripAttributes[i])
                // A resource id of 0 means the attribute has no name. It is skipped, with no
                // placeholder and no key. For three attributes where the second has id 0, the
                // result is "%s\n%s" with two keys.
                if (id != 0) {
                    tripDescription.append(if (keys.isEmpty()) "%s" else "\n%s")
                    keys.add(StringKey.fromId(id))
                }
            }
            return StringKey.fromValue(tripDescription.toString(), *keys.toTypedArray())
        }

    fun hasCustomFieldInfo(): Boolean {
        // Custom fields count only when the payment data requires payment info and the list is
        // non-empty.
        return PaymentDisplayModel(booking.paymentData()).requiresPaymentInfo() && !customFieldInfo.isEmpty()
    }

    val customFieldInfo: List<CustomField>
        get() {
            return booking.customFields()
        }

    fun hasMessageToDriver() = booking.messageToDriver() != null && booking.messageToDriver()!!.length != 0

    /**
     * Precondition: hasMessageToDriver() is true, otherwise !! throws on a null message.
     */
    fun getMessageToDriver(): StringKey{
        return StringKey.fromValue(booking.messageToDriver()!!)
    }

    /**
     * Both the product id and the sub-product id must be non-empty, which guards
     * getProductInformation.
     */
    fun hasProduct(): Boolean {
        val product = booking.product()
        if (product != null) {
            return StringUtils.isNotEmpty(product.product.id)
                &&  StringUtils.isNotEmpty(product.subProduct.id)
        } else
            return false
    }

    /**
     * Precondition: hasProduct() is true. A null product throws here.
     */
    fun getProductInformation(): StringKey {
        return StringKey.fromId(SubProductType.valueOf(booking.product()!!.subProduct.id).title)
    }

    fun hasOptions(): Boolean{
        val product = booking.product()
        if (product != null) {
            return !product.options.isEmpty()
        } else
            return false
    }

    /**
     * The separator sits only between placeholders, so three valid options give "%s\n%s\n%s", and
     * zero give an empty format with no arguments.
     */
    fun getOptionInformation(): StringKey {
        val optionKeys = getValidOptionStringKeys(booking.product()!!.options)
        val formatStr = StringUtils.repeat("%s", "\n", optionKeys.size)
        return StringKey.fromValue(formatStr, *optionKeys.toTypedArray())
    }

    /**
     * Ids that fail OptionType.validValue are dropped before valueOf, so the list may be shorter
     * than the options passed in.
     */
    private fun getValidOptionStringKeys(options: List<OrderOption>): List<StringKey> {
        val validOptions = ArrayList<StringKey>(options.size)
        options.forEach {
            if (OptionType.validValue(it.id))
                validOptions.add(StringKey.fromId(OptionType.valueOf(it.id).title))
        }
        return validOptions
    }
}
