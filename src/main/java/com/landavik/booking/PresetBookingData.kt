/*
 * Carries a preset booking across an Intent: the time type goes as its enum name, the time as a
 * Serializable, and the route and product as Gson JSON strings.
 */
package com.landavik.booking

import android.os.Parcel
import android.os.Parcelable
import com.landavik.booking.models.TripProduct
import com.landavik.booking.models.TripRoute
import com.landavik.content.booking.dialog.BookTripDescription

/**
 * What the booking screens start with when the menu asks for a new booking (book again or
 * book return). Handed over in an Intent, hence Parcelable; the route and product travel as
 * their JSON.
 */
data class PresetBookingData(
    val bookingTime: BookingTime,
    val tripRoute: TripRoute,
    val product: TripProduct?
) : Parcelable {

    /**
     * The write order must match createFromParcel exactly, because a Parcel is read back in
     * sequence: type name, time, route JSON, then product JSON or null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookingTime.timeType.name)
        dest.writeSerializable(bookingTime.time)
        dest.writeString(GSON.toJson(tripRoute))
        // A null product is written as a null string, which the reader turns back into null.
        dest.writeString(product?.let { GSON.toJson(it) })
    }

    override fun describeContents(): Int = 0

    companion object {
        private val GSON = com.google.gson.Gson()

        @JvmStatic
        fun create(description: BookTripDescription): PresetBookingData =
            PresetBookingData(description.bookingTime, description.tripRoute, description.product)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PresetBookingData> {
            // valueOf throws if the stored name is not a BookingTimeType, and the route JSON is
            // expected to be present.
            override fun createFromParcel(source: Parcel): PresetBookingData = PresetBookingData(
                BookingTime(BookingTimeType.valueOf(source.readString()!!), source.readSerializable() as org.joda.time.DateTime?),
                GSON.fromJson(source.readString(), TripRoute::class.java),
                source.readString()?.let { GSON.fromJson(it, TripProduct::class.java) }
            )

            override fun newArray(size: Int): Array<PresetBookingData?> = arrayOfNulls(size)
        }
    }
}
