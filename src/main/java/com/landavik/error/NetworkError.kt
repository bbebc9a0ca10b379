/*
 * An exception whose message is its type's name, e.g. "Timeout".
 */
package com.landavik.error

/**
 * A transport failure, before any HTTP response was read.
 */
class NetworkError(val type: Type) : Exception(type.name) {

    enum class Type {
        NoNetwork,
        ServerFail,
        Timeout
    }
}
