/*
 * Holds an id and a title pair as an immutable data class.
 */
package com.landavik.content.booking.dialog

data class DetailListItemNew (val id: String , val title: String)
