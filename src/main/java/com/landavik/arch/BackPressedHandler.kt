/*
 * Implemented by screens that can consume a back press themselves.
 */
package com.landavik.arch

interface BackPressedHandler {

    /**
     * @return true when the back press was consumed
     */
    fun handleBackPressed(): Boolean
}
