package com.landavik.user

/**
 * The user has not accepted the terms at termsUrl.
 */
class NotAcceptedUserTermsException(val termsUrl: String) : Exception()
