/*
 * The data class is both what the app passes around and what is stored as JSON. The secondary
 * constructor builds it from a back-end response plus the session token. The two computed
 * properties derive display values each time they are read and store nothing.
 */
package com.landavik.user

import com.landavik.api.entity.UserResponseModel
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

/**
 * The signed-in user as stored on the device. emailAddress is "" when the user has none.
 */
data class UserEntity(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val emailAddress: String,
    val phoneNumber: String?,
    val discountLevel: Int,
    val wantPushNotification: Boolean,
    val isEmptyUser: Boolean,
    val token: String
) {
    /**
     * A missing e-mail becomes the empty string. The token is not part of the response and must be
     * passed in.
     */
    constructor(response: UserResponseModel, token: String) : this(
        id = response.id,
        firstName = response.firstName,
        lastName = response.lastName,
        emailAddress = response.email ?: "",
        phoneNumber = response.phoneNumber,
        discountLevel = response.discountLevel,
        wantPushNotification = response.wantPushNotification,
        isEmptyUser = response.isEmptyUser,
        token = token
    )

    /**
     * First and last name joined by a space; null when both are blank.
     */
    val fullName: String?
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }

    /**
     * The phone number (international format on the back end), or null when missing or unreadable.
     */
    val availablePhoneNumber: Phonenumber.PhoneNumber?
        get() = phoneNumber?.takeIf { it.isNotEmpty() }?.let {
            // With a null region only numbers that start with + and a country code parse; any
            // other input throws and ends as null through the catch.
            try {
                PhoneNumberUtil.getInstance().parse(it, null)
            } catch (e: NumberParseException) {
                null
            }
        }
}
