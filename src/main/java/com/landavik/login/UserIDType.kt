/*
 * Enum used as the userExists id kind, with one value.
 */
package com.landavik.login

/**
 * The kind of id sent with userExists.
 */
enum class UserIDType {
    EMAIL
}
