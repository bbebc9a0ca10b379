package com.landavik.user

/**
 * Raised by UserUseCase.changePassword when the back end rejects the current password.
 */
class WrongCurrentPasswordException : Exception()
