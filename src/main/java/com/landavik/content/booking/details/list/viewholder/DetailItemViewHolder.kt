/*
 * Base for detail-list rows; the view passed in must not be null, because !! forces it before it
 * reaches RecyclerView.ViewHolder.
 */
package com.landavik.content.booking.details.list.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landavik.content.booking.details.list.item.DetailActionBarListItem

/**
 * A row of the booking card's detail list.
 */
abstract class DetailItemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    /**
     * Rows bind only DetailActionBarListItem.
     */
    abstract fun onBind(item: DetailActionBarListItem)
}
