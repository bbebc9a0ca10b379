/*
 * View holders for the rows of a payments menu list, with one subclass per PaymentsItem kind and a
 * bind method that copies that item's fields into its view binding. Payment and Voucher also take
 * a Translate to turn model data into display text, and Header takes a click callback for its
 * icon. The class is sealed, so all holder kinds are declared here and a `when` over them can be
 * exhaustive.
 */
package com.landavik.menu.payments

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.landavik.R
import com.landavik.content.base.translate.JodaDateTimeFormatter
import com.landavik.databinding.MenuPaymentsItemAddBinding
import com.landavik.databinding.MenuPaymentsItemHeaderBinding
import com.landavik.databinding.MenuPaymentsItemHyperlinkBinding
import com.landavik.databinding.MenuPaymentsItemPaymentBinding
import com.landavik.databinding.MenuPaymentsItemVoucherBinding
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.LandavikDateTimeFormatter
import com.landavik.util.Translate
import com.landavik.util.showIf

sealed class MenuPaymentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class Header(
        private val binding: MenuPaymentsItemHeaderBinding
    ) : MenuPaymentsViewHolder(binding.root) {

        /**
         * The click listener is set whether or not the icon is shown; when hasInfoIcon is false,
         * isVisible hides the icon as GONE, so it cannot be tapped.
         */
        fun bind(header: PaymentsItem.Header, onClick: () -> Unit) {
            binding.title.setText(header.stringRes)
            binding.icon.isVisible = header.hasInfoIcon
            binding.icon.setOnClickListener { onClick() }
        }
    }

    class AddAction(
        private val binding: MenuPaymentsItemAddBinding
    ) : MenuPaymentsViewHolder(binding.root) {

        fun bind(addAction: PaymentsItem.AddAction) {
            binding.textView.setText(addAction.stringRes)
        }
    }

    class Payment(
        private val binding: MenuPaymentsItemPaymentBinding,
        private val translate: Translate
    ) : MenuPaymentsViewHolder(binding.root) {

        fun bind(payment: PaymentsItem.Payment) {
            binding.menuPaymentsItemPaymentIcon.setImageResource(payment.model.imageRoundedResource)
            binding.menuPaymentsItemPaymentTitle.text = payment.model.getTitle(translate).orEmpty()
            // orEmpty turns a null subtitle into "", so the description row is hidden for both a
            // null and an empty subtitle.
            payment.model.getSubTitle(translate).orEmpty().let {
                binding.menuPaymentsItemPaymentDescription.text = it
                binding.menuPaymentsItemPaymentDescription.showIf(it.isNotEmpty())
            }
            // The warning text controls three views: the warning shows when it is non-empty, and
            // the default badge and the arrow show only when it is empty. For example, a default
            // payment with a warning shows only the warning, with neither badge nor arrow.
            payment.model.notification.warningMessage(translate).orEmpty().let {
                binding.menuPaymentsItemPaymentWarning.text = it
                binding.menuPaymentsItemPaymentWarning.showIf(it.isNotEmpty())
                binding.menuPaymentsItemPaymentDefault.showIf(payment.model.isDefaultPayment && it.isEmpty())
                // The arrow is only shown for non-default payments without a warning
                binding.arrow.showIf(!payment.model.isDefaultPayment && it.isEmpty())
            }
        }
    }

    class Voucher(
        private val binding: MenuPaymentsItemVoucherBinding,
        private val translate: Translate
    ) : MenuPaymentsViewHolder(binding.root) {

        /**
         * Read from itemView on each access, so it always uses the context of the view this holder
         * is bound to.
         */
        private val context: Context get() = itemView.context

        fun bind(voucher: PaymentsItem.Voucher) {
            val amount = voucher.model.amount
            binding.menuPaymentsItemVoucherPrice.text = BookingPriceFormatter.formatPrice(amount, voucher.model.currency, "", false)
            // The colour is set again on every bind, so a recycled view always ends up with this
            // colour whatever it showed before.
            binding.menuPaymentsItemVoucherPrice.setTextColor(ContextCompat.getColor(context, R.color.cab_text_normal))
            // The validity is formatted with the ExtendedCompleteDate pattern in the default
            // locale, then passed into the translated expiry template below.
            val expiry = JodaDateTimeFormatter.formatDateDefaultLocale(
                LandavikDateTimeFormatter.Formatter.ExtendedCompleteDate,
                voucher.model.validity
            )
            binding.menuPaymentsItemVoucherDate.text = translate.fromId(R.string.menu_voucher_detail_expiry_text, expiry)
            binding.menuPaymentsItemVoucherDate.setTextColor(ContextCompat.getColor(context, R.color.cab_text_faded))
        }
    }

    class HyperLink(
        private val binding: MenuPaymentsItemHyperlinkBinding
    ) : MenuPaymentsViewHolder(binding.root) {

        fun bind(hyperLink: PaymentsItem.HyperLink) {
            // The root of this binding is itself the text view, so the text is set on it directly.
            binding.root.setText(hyperLink.stringRes)
        }
    }
}
