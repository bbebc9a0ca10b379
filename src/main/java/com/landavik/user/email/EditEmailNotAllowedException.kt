package com.landavik.user.email

/**
 * Raised by UserUseCase.addEmail when the account already has an e-mail address, which cannot be
 * changed.
 */
class EditEmailNotAllowedException : Exception()
