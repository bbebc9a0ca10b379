package com.landavik.login

/**
 * A 401: wrong password, or a missing or rejected session.
 */
class InvalidCredentialsException : Exception()
