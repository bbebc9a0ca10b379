package com.landavik.nullability

object Nullability {

    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    fun <T> valueOrDefault(value: T?, defaultValue: T): T = value ?: defaultValue
}
