/*
 * Shows a trip's details as a list of expandable rows, one per presenter Item. getItemViewType
 * maps each Item subclass to an ItemType ordinal, and onCreateViewHolder turns that ordinal back
 * into the matching holder. Expanded rows are tracked by item id in expandedItemIds. A tap toggles
 * the id and calls notifyItemChanged, which rebinds the row with the new isExpanded flag. Each
 * specialised holder puts its own content view into the shared expanded container on first
 * expansion. After that it only refreshes the texts or the nested list.
 */
package com.landavik.content.booking.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item
import com.landavik.databinding.DetailsListButtonItemBinding
import com.landavik.databinding.DetailsListItemBinding
import com.landavik.databinding.MenuTripDetailCarInfoBinding
import com.landavik.databinding.MenuTripDetailMessageBinding
import com.landavik.databinding.MenuTripDetailPaymentInfoBinding
import com.landavik.fleet.OptionType
import com.landavik.fleet.SubProductType
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.Translate
import java.util.Locale

class DetailAdapter(
	val translate: Translate,
	private val optionsClickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {

	/**
	 * The ordinal is the RecyclerView view type, and entries[viewType] in onCreateViewHolder reads
	 * it back. The two methods stay in step through the enum itself, whatever order the constants
	 * have.
	 */
	private enum class ItemType {
		DEFAULT,
		TRAVELLER_INFO,
		TIME_INFO,
		CAR_INFO,
		MESSAGE_TO_DRIVER,
		RATING,
		PAYMENT_INFO,
		PRODUCT,
		OPTIONS_BUTTON
	}

	/**
	 * Holds the rows in display order and is replaced as a whole by updateItems.
	 */
	private val items = mutableListOf<Item>()
	/**
	 * Holds the ids of expanded rows. updateItems never clears it, so a row whose id comes back in
	 * a new list stays expanded. Rows that share an id expand and collapse together.
	 */
	private val expandedItemIds = mutableListOf<String>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val binding = DetailsListItemBinding.inflate(inflater, parent, false)

		// Each branch inflates the shared row binding plus the extra content view its holder
		// needs. DEFAULT and any other unmatched type get the plain base holder.
		return when (ItemType.entries[viewType]) {
			ItemType.MESSAGE_TO_DRIVER -> {
				MessageToDriverHolder(
					binding,
					translate,
					MenuTripDetailMessageBinding.inflate(inflater, parent, false)
				)
			}
			ItemType.CAR_INFO -> {
				CarInfoHolder(
					binding,
					translate,
					MenuTripDetailCarInfoBinding.inflate(inflater, parent, false)
				)
			}
			ItemType.RATING -> {
				RatingHolder(binding, translate)
			}
			ItemType.TRAVELLER_INFO -> {
				TravelerHolder(binding, translate)
			}
			ItemType.PRODUCT -> {
				ProductInfoHolder(
					binding,
					translate,
					MenuTripDetailPaymentInfoBinding.inflate(inflater, parent, false)
				)
			}
			ItemType.PAYMENT_INFO -> {
				PaymentInfoHolder(
					binding,
					translate,
					MenuTripDetailPaymentInfoBinding.inflate(inflater, parent, false)
				)
			}
			ItemType.TIME_INFO -> {
				TimeInfoHolder(
					binding,
					translate,
					MenuTripDetailPaymentInfoBinding.inflate(inflater, parent, false)
				)
			}
			ItemType.OPTIONS_BUTTON -> {
				OptionsButtonHolder(
					binding,
					translate,
					DetailsListButtonItemBinding.inflate(inflater, parent, false),
					optionsClickListener
				)
			}
			else -> {
				DetailViewHolder(binding, translate)
			}
		}
	}

	override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
		val item = items[position]
		// Binding replaces any click listener left on a recycled itemView, so each row has exactly
		// one listener.
		holder.bind(item, expandedItemIds.contains(item.id))
		holder.itemView.setOnClickListener {
			// The position is read again on click because the holder may have been rebound or
			// moved since this bind ran. The outer item would then be stale. Until the next layout
			// after updateItems the holder has no position, and the tap is dropped.
			if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
			val item = items[holder.absoluteAdapterPosition]
			// Taps on rows that are not expandable are ignored.
			if (item.isExpandable) {
				// remove returns false when the id was absent, so one tap toggles. For example,
				// "a" absent is added and the row expands, and the next tap removes "a" and the
				// row collapses.
				if (!expandedItemIds.remove(item.id)) {
					expandedItemIds.add(item.id)
				}
				notifyItemChanged(holder.absoluteAdapterPosition)
			}
		}
	}

	/**
	 * Unknown Item subclasses fall back to DEFAULT, which gets the plain base holder.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (items[position]) {
			is Item.MessageToDriver -> ItemType.MESSAGE_TO_DRIVER
			is Item.CarInfo -> ItemType.CAR_INFO
			is Item.Rating -> ItemType.RATING
			is Item.TravellerInfo -> ItemType.TRAVELLER_INFO
			is Item.PaymentInfo -> ItemType.PAYMENT_INFO
			is Item.ProductInfo -> ItemType.PRODUCT
			is Item.TimeInfo -> ItemType.TIME_INFO
			is Item.OptionsButton -> ItemType.OPTIONS_BUTTON
			else -> ItemType.DEFAULT
		}.ordinal
	}

	override fun getItemCount() = items.size

	fun updateItems(list: List<Item>) {
		items.clear()
		items.addAll(list)
		// The whole list is redrawn on each update, since no diff is computed between the old and
		// new lists.
		notifyDataSetChanged()
	}

	open class DetailViewHolder(
		private val binding: DetailsListItemBinding,
		open val translate: Translate,
		isExpandable: Boolean = true
	) : RecyclerView.ViewHolder(binding.root) {
		/**
		 * Sets up the common row: title, subtitle, expanded container and arrow. Subclasses call
		 * this first and then override what they need.
		 */
		open fun bind(item: Item, isExpanded: Boolean) {
			binding.title.text = item.title.toString(translate)
			binding.subTitle.text = item.data.toString(translate)
			// The one-line subtitle shows only while collapsed and non-empty. In the expanded
			// state the expanded container takes its place.
			binding.subTitle.isVisible = !isExpanded && binding.subTitle.text.isNotEmpty()
			binding.expandedContainer.isVisible = isExpanded
			binding.arrow.isVisible = item.isExpandable
			// The arrow points the other way (180 degrees) while expanded.
			binding.arrow.rotation = (if (isExpanded) 180f else 0f)
		}
	}

	class TravelerHolder(
		private val binding: DetailsListItemBinding,
		translate: Translate
	): DetailViewHolder(binding, translate) {
		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			binding.image.setImageResource(R.drawable.ic_trip_details_traveller)
		}
	}

	class MessageToDriverHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: MenuTripDetailMessageBinding
	) : DetailViewHolder(binding, translate) {
		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			binding.image.setImageResource(R.drawable.ic_trip_details_message)
			// The text is refreshed on every bind, even while collapsed, so the view is current
			// when it is first shown.
			customBinding.textView.text = item.data.toString(translate)
			if (isExpanded) {
				// The custom view is added to the expanded container only once
				if (binding.expandedContainer.childCount == 1) {
					binding.expandedContainer.addView(customBinding.root)
				}
			}
		}
	}

	class CarInfoHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: MenuTripDetailCarInfoBinding
	) : DetailViewHolder(binding, translate) {
		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			(item as? Item.CarInfo)?.let {
				binding.image.setImageResource(R.drawable.ic_trip_details_car)
				if (isExpanded) {
					// The collapsed title comes from item.title in super.bind. Only the expanded
					// state uses the fixed car information heading.
					binding.title.setText(R.string.summary_car_information_title)
				}
				customBinding.run {
					registrationTextView.text = it.regNumber
					// Each label and its value are hidden together when the value is blank, so no
					// empty field shows under a caption.
					registrationLabel.isVisible = registrationTextView.text.isNotBlank()
					registrationTextView.isVisible = registrationTextView.text.isNotBlank()
					carNumberTextView.text = it.carNumber
					carNumberLabel.isVisible = carNumberTextView.text.isNotBlank()
					carNumberTextView.isVisible = carNumberTextView.text.isNotBlank()
					companyTextView.text = it.companyName
					companyLabel.isVisible = companyTextView.text.isNotBlank()
					companyTextView.isVisible = companyTextView.text.isNotBlank()
					// Each part is lowercased in the device locale and then gets a capital first
					// letter. "VOLVO" and "XC60" give "Volvo Xc60". If one part is empty, trim
					// removes the stray space. If both are empty the text is blank and the model
					// field is hidden.
					val model = it.vehicleManufacturer.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase() } +
							" " +
							it.vehicleModel.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase() }
					carModelTextView.text = model.trim()
					carModelLabel.isVisible = carModelTextView.text.isNotBlank()
					carModelTextView.isVisible = carModelTextView.text.isNotBlank()
				}
				if (isExpanded) {
					if (binding.expandedContainer.childCount == 1) {
						binding.expandedContainer.addView(customBinding.root)
					}
				}
			}
		}
	}

	class RatingHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate
	) : DetailViewHolder(binding, translate) {
		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			binding.image.setImageResource(R.drawable.ic_trip_details_rating)
			(item as? Item.Rating)?.let {
				// Replaces the text subtitle from super.bind with star images.
				binding.subTitle.text = createSpannableRatingStars(it.rating, binding.root.context)
				// The stars show whenever the row is collapsed, since the star text is never
				// empty.
				binding.subTitle.isVisible = !isExpanded
			}
		}
		/**
		 * Builds five star slots. Those below rating use the selected drawable, so 3 gives three
		 * selected stars and two plain ones. A rating of 0 or less selects none, and 5 or more
		 * selects all five.
		 */
		private fun createSpannableRatingStars(rating: Int, context: Context): SpannedString {
			val builder = SpannableStringBuilder()
			for (index in 0 until 5) {
				val drawable = ContextCompat.getDrawable(
					context,
					if (index < rating) R.drawable.rating_star_selected else R.drawable.rating_star
				)
				// Both width and height come from rating_star_small, so each star is a square. The
				// !! throws if the drawable cannot be loaded.
				drawable!!.setBounds(
					0,
					0,
					context.resources.getDimension(R.dimen.rating_star_small).toInt(),
					context.resources.getDimension(R.dimen.rating_star_small).toInt()
				)
				val start = builder.length
				// Each star is drawn by an ImageSpan over one space character. The second space
				// added after it is plain text and acts as the gap between stars.
				builder.append(" ")
				builder.setSpan(
					ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER),
					start,
					builder.length,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE
				)
				builder.append(" ")
			}
			return SpannedString(builder)
		}
	}

	class PaymentInfoHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: MenuTripDetailPaymentInfoBinding
	) : DetailViewHolder(binding, translate) {

		/**
		 * Created only in the same branch that first adds the custom view. A holder therefore has
		 * it from its first expanded bind onward, and updateItems is only called when expanded.
		 */
		private lateinit var adapter : DetailsInfoAdapter

		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			(item as? Item.PaymentInfo)?.let { paymentInfo ->

				paymentInfo.paymentDisplayModel.let { paymentDisplayModel ->

					binding.image.setImageResource(paymentDisplayModel.imageResource)

					if (isExpanded) {
						if (binding.expandedContainer.childCount == 1) {
							binding.expandedContainer.addView(customBinding.root)
							customBinding.recyclerView.let {
								it.layoutManager = LinearLayoutManager(customBinding.root.context)
								adapter = DetailsInfoAdapter()
								it.adapter = adapter
							}
						}
					}

					if (isExpanded) {
						binding.title.setText(R.string.summary_payment_title)
						binding.subTitle.isVisible = false
						// Rows go in this order: trip price, voucher, discount and invoice fee,
						// each only when its flag is set. Then come options with a positive price,
						// the total, the payment method and the non-empty custom fields.
						val items = mutableListOf<DetailsInfoAdapter.DetailInfoItem>()
						if (paymentDisplayModel.hasAdditionalPriceFields) {
							items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.summary_payment_trip_price), paymentDisplayModel.tripPrice))
						}
						if (paymentDisplayModel.hasVoucher) {
							items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.voucher_title), paymentDisplayModel.voucherAmount))
						}
						if (paymentDisplayModel.hasDiscount) {
							items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.summary_payment_discount), paymentDisplayModel.discountAmount))
						}
						if (paymentDisplayModel.hasFee) {
							items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.summary_payment_invoice_fee), paymentDisplayModel.feeAmount))
						}
						if (paymentDisplayModel.hasOptions) {
							for (option in paymentDisplayModel.options) {
								if (option.price > 0) {
									// Only options with a positive price are listed, each with a
									// "+" prefix, formatted with the model currency and the item's
									// default currency.
									val price = "+" + BookingPriceFormatter.formatPrice(option.price, paymentDisplayModel.currency, paymentInfo.defaultCurrency, false)
									// OptionType.valueOf throws IllegalArgumentException when
									// option.id is not the name of an OptionType constant.
									items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(OptionType.valueOf(option.id).title), price))
								}
							}
						}
						// The total is marked as both first and last, so it forms a group of its
						// own.
						items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.summary_payment_total_price), paymentDisplayModel.totalPrice(translate), isFirst = true, isLast = true))
						val paymentMethod = paymentDisplayModel.getPaymentMethod(translate)
						if (paymentMethod.isNotEmpty()) {
							// A header row is followed by a value row marked first and last.
							// Custom fields below use the same pair layout.
							items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(R.string.summary_payment_method)))
							items.add(DetailsInfoAdapter.DetailInfoItem(paymentMethod, isFirst = true, isLast = true))
						}
						for (customField in paymentInfo.customFields) {
							if (customField.data.isNotEmpty()) {
								items.add(DetailsInfoAdapter.DetailInfoItem(customField.label))
								items.add(DetailsInfoAdapter.DetailInfoItem(customField.data, isFirst = true, isLast = true))
							}
						}
						adapter.updateItems(items)
					} else {
						binding.subTitle.isVisible = true
						binding.subTitle.text = paymentDisplayModel.getSubTitle(translate)
						// When collapsed, the title shows the total price instead of the item's
						// title, and the subtitle shows the model's summary.
						binding.title.text = paymentDisplayModel.totalPrice(translate)
					}
				}
			}
		}
	}

	class TimeInfoHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: MenuTripDetailPaymentInfoBinding
	) : DetailViewHolder(binding, translate) {

		private lateinit var adapter : DetailsInfoAdapter

		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			(item as? Item.TimeInfo)?.let {
				// With a null display model, only the base bind from super runs.
				it.timeInfoDisplayModel?.let { timeInfoDisplayModel ->
					binding.image.setImageResource(R.drawable.ic_trip_details_time)
					if (isExpanded) {
						if (binding.expandedContainer.childCount == 1) {
							binding.expandedContainer.addView(customBinding.root)
							customBinding.recyclerView.let {
								it.layoutManager = LinearLayoutManager(customBinding.root.context)
								adapter = DetailsInfoAdapter()
								it.adapter = adapter
							}
						}
					}
					// The display model chooses the title and subtitle for each state. The
					// subtitle is hidden whenever the chosen text is empty.
					binding.title.text = timeInfoDisplayModel.getTitle(isExpanded, translate)
					binding.subTitle.text = timeInfoDisplayModel.getSubTitle(isExpanded, translate)
					binding.subTitle.isVisible = binding.subTitle.text.isNotEmpty()
					if (isExpanded) {
						adapter.updateItems(timeInfoDisplayModel.getListItems(translate))
					}
				}
			}
		}
	}

	class ProductInfoHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: MenuTripDetailPaymentInfoBinding
	) : DetailViewHolder(binding, translate) {

		private lateinit var adapter : DetailsInfoAdapter

		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)

			(item as? Item.ProductInfo)?.let {
				// SubProductType.valueOf throws IllegalArgumentException when the sub-product id
				// matches no constant.
				val productType = SubProductType.valueOf(it.product.subProduct.id)
				binding.image.setImageResource(productType.imageInCircle)

				if (isExpanded) {
					if (binding.expandedContainer.childCount == 1) {
						binding.expandedContainer.addView(customBinding.root)
						customBinding.recyclerView.let {
							it.layoutManager = LinearLayoutManager(customBinding.root.context)
							adapter = DetailsInfoAdapter()
							it.adapter = adapter
						}
					}
				}

				if (isExpanded) {
					binding.title.setText(R.string.summary_product)
					binding.subTitle.isVisible = false
					val items = mutableListOf<DetailsInfoAdapter.DetailInfoItem>()
					// The product and each option become a two-row group: the title row opens it
					// and the description row closes it.
					items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(productType.title), isFirst = true))
					items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(productType.description), isLast = true))
					for (option in it.product.options) {
						items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(OptionType.valueOf(option.id).title), isFirst = true))
						items.add(DetailsInfoAdapter.DetailInfoItem(translate.fromId(OptionType.valueOf(option.id).description), isLast = true))
					}
					adapter.updateItems(items)
				} else {
					binding.subTitle.isVisible = true
					binding.title.setText(productType.title)
					// The collapsed subtitle is the product description followed by each option
					// title, separated by commas. A description "D" with options A and B gives "D,
					// A, B".
					binding.subTitle.text = StringBuilder().apply {
						append(translate.fromId(productType.description))
						for (option in it.product.options) {
							append(", ")
							append(translate.fromId(OptionType.valueOf(option.id).title))
						}
					}.toString()
				}
			}
		}
	}

	class OptionsButtonHolder(
		private val binding: DetailsListItemBinding,
		override val translate: Translate,
		private val customBinding: DetailsListButtonItemBinding,
		val listener: View.OnClickListener?
	) : DetailViewHolder(binding, translate) {

		override fun bind(item: Item, isExpanded: Boolean) {
			super.bind(item, isExpanded)
			// Clears the whole standard row, including the title and arrow set by super.bind, so
			// the row shows only the button. Removing first also detaches customBinding.root from
			// any earlier bind, so adding it again does not fail because the view already has a
			// parent.
			binding.root.removeAllViews()
			binding.root.setBackgroundResource(R.color.transparent)
			binding.root.addView(customBinding.root)
			// A null listener clears the button's click handling. The row's own click listener
			// from onBindViewHolder still toggles expansion if the item is expandable.
			customBinding.optionsButton.setOnClickListener(listener)
		}
	}
}
