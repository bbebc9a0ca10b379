package com.landavik.login

/**
 * A 401 with the ErrorInvalidUsername warning: no account has this user name.
 */
class InvalidUsernameException : Exception()
