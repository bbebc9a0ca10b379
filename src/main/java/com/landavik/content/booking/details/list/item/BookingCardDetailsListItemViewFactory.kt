/*
 * Builds detail-list view holders by reflection: the layout id comes from the holder class's
 * DetailViewHolderLayout annotation and the instance from its constructor taking a View.
 */
package com.landavik.content.booking.details.list.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.landavik.content.booking.details.list.DetailViewHolderLayout
import com.landavik.content.booking.details.list.viewholder.DetailItemViewHolder
import javax.inject.Inject

/**
 * Creates the booking card's detail view holders from the layout named by their
 * DetailViewHolderLayout annotation.
 */
class BookingCardDetailsListItemViewFactory @Inject constructor() {
    fun <T : DetailItemViewHolder> create(parent: ViewGroup, holderClass: Class<T>): T {
        // Throws NullPointerException when the class lacks the annotation.
        val layout = holderClass.getAnnotation(DetailViewHolderLayout::class.java)!!.value
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Needs a public constructor with a single View parameter; otherwise the reflective call
        // throws.
        return holderClass.getConstructor(android.view.View::class.java).newInstance(view)
    }
}
