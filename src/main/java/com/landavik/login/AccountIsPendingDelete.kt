package com.landavik.login

/**
 * The back end answered 403 TRAVELER_MARKED_FOR_PENDING_DELETE: the account is being deleted.
 */
class AccountIsPendingDelete : Exception()
