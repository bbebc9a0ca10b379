/*
 * Shows a booking's action bar row, with one button for each of details, cancel, edit and options,
 * and passes the row's booking to that button's callback. A button is shown only while its
 * callback is present.
 */
package com.landavik.content.booking.details.list.viewholder

import android.view.View
import com.landavik.R
import com.landavik.content.booking.details.list.DetailViewHolderLayout
import com.landavik.content.booking.details.list.item.DetailActionBarListItem
import com.landavik.databinding.BookingDetailActionBarItemBinding

@DetailViewHolderLayout(R.layout.booking_detail_action_bar_item)
class DetailActionBarViewHolder(view: View?): DetailItemViewHolder(view) {
    /**
     * Binding is done once, when the holder is created, and reused across binds; a null view
     * throws here.
     */
    private val binding = BookingDetailActionBarItemBinding.bind(view!!)

    /**
     * Visibility and listeners are both reset on every bind, so a recycled row never keeps the
     * previous item's buttons or callbacks.
     */
    override fun onBind(item: DetailActionBarListItem) {
        binding.actionDetails.visibility = if (item.detailsAction != null) View.VISIBLE else View.GONE
        binding.actionCancel.visibility = if (item.cancelAction != null) View.VISIBLE else View.GONE
        binding.actionEdit.visibility = if (item.editAction != null) View.VISIBLE else View.GONE
        binding.actionOptions.visibility = if (item.optionAction != null) View.VISIBLE else View.GONE


        // Safe calls mean a click after the callback becomes null does nothing.
        binding.actionDetails.setOnClickListener { item.detailsAction?.invoke(item.booking) }
        binding.actionCancel.setOnClickListener { item.cancelAction?.invoke(item.booking) }
        binding.actionEdit.setOnClickListener { item.editAction?.invoke(item.booking) }
        binding.actionOptions.setOnClickListener { item.optionAction?.invoke(item.booking) }

    }
}
