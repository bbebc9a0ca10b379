package com.landavik.booking

/**
 * A company-defined field of a booking, e.g. a cost centre.
 */
data class CustomField(val label: String, val data: String)
