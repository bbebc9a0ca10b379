/*
 * Keeps one shared PhoneNumberUtil and uses it to turn parsed PhoneNumber objects into national or
 * international display strings and to check them. Every method is static, so Java callers need no
 * instance.
 */
package com.landavik.content.booking.dialog

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * Formats and checks phone numbers with libphonenumber. A null number formats as null.
 */
object PhoneNumbersHelper {
    /**
     * getInstance returns the library's shared instance, so holding it here costs nothing per
     * call.
     */
    private val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * The number as dialled inside its own country, e.g. "070-123 45 67" for +46 70 123 45 67.
     */
    @JvmStatic
    fun formatPhoneNumberAsNational(phoneNumber: PhoneNumber?): String? =
        phoneNumber?.let { phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.NATIONAL) }

    /**
     * The number with its country code, e.g. "+46 70 123 45 67".
     */
    @JvmStatic
    fun formatPhoneNumberAsString(phoneNumber: PhoneNumber?): String? =
        phoneNumber?.let { phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) }

    /**
     * Unlike the formatters, this takes a non-null number. It checks the number against the
     * library's rules for its region, so a number of plausible length can still fail.
     */
    @JvmStatic
    fun isPhoneNumberValid(phoneNumber: PhoneNumber): Boolean = phoneNumberUtil.isValidNumber(phoneNumber)
}
