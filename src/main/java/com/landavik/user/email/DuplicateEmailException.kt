package com.landavik.user.email

/**
 * Raised by UserUseCase.addEmail when another account already uses the e-mail address.
 */
class DuplicateEmailException : Exception()
