/*
 * Turns the presenter's list of PaymentsItem values into RecyclerView rows. getItemViewType maps
 * each item's subtype to an int, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts the item back to that subtype. Clicks are forwarded to the presenter;
 * payment and voucher rows pass their own item along. Each call to setItems replaces the whole
 * list and redraws every row.
 */
package com.landavik.menu.payments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landavik.databinding.MenuPaymentsItemAddBinding
import com.landavik.databinding.MenuPaymentsItemHeaderBinding
import com.landavik.databinding.MenuPaymentsItemHyperlinkBinding
import com.landavik.databinding.MenuPaymentsItemPaymentBinding
import com.landavik.databinding.MenuPaymentsItemVoucherBinding
import com.landavik.util.Translate

/**
 * Builds one MenuPaymentsViewHolder per PaymentsItem kind. The add rows have no target yet, so
 * they get no click listener.
 */
class MenuPaymentsAdapter(
    private val presenter: MenuPaymentsPresenter,
    private val translate: Translate
) : RecyclerView.Adapter<MenuPaymentsViewHolder>() {

    /**
     * Replaced whole by setItems and never changed in place.
     */
    private var items: List<PaymentsItem> = emptyList()

    fun setItems(items: List<PaymentsItem>) {
        this.items = items
        // Redraws every row without animations, whatever changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Used as an expression with no else branch, so a new PaymentsItem subtype will not compile
     * until it is mapped here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PaymentsItem.Header -> TYPE_HEADER
        is PaymentsItem.AddAction -> TYPE_ADD
        is PaymentsItem.Payment -> TYPE_PAYMENT
        is PaymentsItem.Voucher -> TYPE_VOUCHER
        is PaymentsItem.HyperLink -> TYPE_HYPERLINK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuPaymentsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> MenuPaymentsViewHolder.Header(MenuPaymentsItemHeaderBinding.inflate(inflater, parent, false))
            TYPE_ADD -> MenuPaymentsViewHolder.AddAction(MenuPaymentsItemAddBinding.inflate(inflater, parent, false))
            TYPE_PAYMENT -> MenuPaymentsViewHolder.Payment(MenuPaymentsItemPaymentBinding.inflate(inflater, parent, false), translate)
            TYPE_VOUCHER -> MenuPaymentsViewHolder.Voucher(MenuPaymentsItemVoucherBinding.inflate(inflater, parent, false), translate)
            else -> MenuPaymentsViewHolder.HyperLink(MenuPaymentsItemHyperlinkBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: MenuPaymentsViewHolder, position: Int) {
        val item = items[position]
        // The holder type was chosen from this position's item type, so the cast on each branch
        // matches the item.
        when (holder) {
            is MenuPaymentsViewHolder.Header -> holder.bind(item as PaymentsItem.Header) { presenter.voucherInfoClicked() }
            is MenuPaymentsViewHolder.AddAction -> holder.bind(item as PaymentsItem.AddAction)
            is MenuPaymentsViewHolder.Payment -> {
                holder.bind(item as PaymentsItem.Payment)
                // Recycled holders get a new listener on each bind, so the lambda captures the
                // item now at this position.
                holder.itemView.setOnClickListener { presenter.paymentClicked(item) }
            }
            is MenuPaymentsViewHolder.Voucher -> {
                holder.bind(item as PaymentsItem.Voucher)
                holder.itemView.setOnClickListener { presenter.voucherClicked(item) }
            }
            is MenuPaymentsViewHolder.HyperLink -> {
                holder.bind(item as PaymentsItem.HyperLink)
                holder.itemView.setOnClickListener { presenter.faqClicked() }
            }
        }
    }

    companion object {
        /**
         * These values only need to be distinct; they link getItemViewType to onCreateViewHolder.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ADD = 1
        private const val TYPE_PAYMENT = 2
        private const val TYPE_VOUCHER = 3
        private const val TYPE_HYPERLINK = 4
    }
}
