/*
 * Maps every adapter position of the trips list to a header, an active card, a history row or a
 * progress row, based on the sizes of the two current lists. The presenter side replaces the lists
 * through the setters. View holders report clicks to this adapter, which forwards them to the
 * delegate only while enabled is true. Expansion state is kept here by trip id, so it survives
 * rebinds and holder reuse.
 */
package com.landavik.menu.trips

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.databinding.MenuTripsItemActiveBinding
import com.landavik.databinding.MenuTripsItemHeaderBinding
import com.landavik.databinding.MenuTripsItemHistoryBinding
import com.landavik.databinding.MenuTripsItemProgressBinding
import com.landavik.util.Translate

/**
 * Rows: the active-trips header, the active cards, the history header, the past trips and, while a
 * page loads, a progress row. A header whose section is empty stays in the list but is collapsed.
 * The icon of an active card expands or collapses its map; the delegate hears of each toggle.
 * While items are disabled (during a screen transition) no click reaches the delegate.
 */
class MenuTripAdapter(
    private val delegate: Delegate,
    private val translate: Translate,
    private val ratingStar: Drawable
) : RecyclerView.Adapter<TripViewHolder>(), TripViewHolder.Active.Delegate, TripViewHolder.History.Delegate {

    /**
     * Both lists are only ever replaced as a whole, and every position is computed from their
     * sizes.
     */
    private var activeTrips: List<MenuTripActive> = emptyList()
    private var historyTrips: List<MenuTripHistory> = emptyList()
    private var showHistoryProgress = false
    private var enabled = true
    /**
     * Holds raw ids, not positions, so a card stays expanded when the trips around it change.
     */
    private val expandedTrips = mutableSetOf<String>()

    /**
     * Ids of trips that have left the list are dropped, so a trip that comes back later starts
     * collapsed.
     */
    fun setActiveTrips(trips: List<MenuTripActive>) {
        val old = activeTrips
        activeTrips = trips
        expandedTrips.retainAll(trips.map { it.id.id }.toSet())
        // Same cards in the same order: each holder decides itself whether to rebind.
        if (old.map { it.id } == trips.map { it.id }) {
            // The offset of one skips the active header. The old trip is sent as the payload so
            // that the partial bind can compare it with the new one. For example, with two
            // unchanged ids, positions 1 and 2 each get a payload.
            old.forEachIndexed { index, oldTrip -> notifyItemChanged(1 + index, oldTrip) }
        } else {
            // Adding, removing or reordering a card shifts positions, so every row is rebound.
            notifyDataSetChanged()
        }
    }

    fun setHistoryTrips(trips: List<MenuTripHistory>) {
        historyTrips = trips
        notifyDataSetChanged()
    }

    fun setShowHistoryProgress(show: Boolean) {
        // Returning early keeps an unchanged flag from causing a full rebind.
        if (showHistoryProgress == show) return
        showHistoryProgress = show
        notifyDataSetChanged()
    }

    fun enableItems(enable: Boolean) {
        enabled = enable
    }

    /**
     * Both headers are always counted, even when collapsed. For example, 2 active trips, 3 past
     * trips and the progress row give 2 + 2 + 3 + 1 = 8.
     */
    override fun getItemCount(): Int = 2 + activeTrips.size + historyTrips.size + if (showHistoryProgress) 1 else 0

    /**
     * With 2 active and 3 past trips: position 0 is the header, 1–2 are active, 3 is the history
     * header, 4–6 are history and 7 is progress. With no active trips, position 1 is the history
     * header.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        position <= activeTrips.size -> TYPE_ACTIVE
        position == activeTrips.size + 1 -> TYPE_HEADER
        position < 2 + activeTrips.size + historyTrips.size -> TYPE_HISTORY
        else -> TYPE_PROGRESS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> TripViewHolder.Header(MenuTripsItemHeaderBinding.inflate(inflater, parent, false))
            TYPE_ACTIVE -> {
                val binding = MenuTripsItemActiveBinding.inflate(inflater, parent, false)
                val holder = TripViewHolder.Active(binding, this, translate)
                binding.menuTripsItemActiveIcon.setOnClickListener {
                    // The position is read when the click happens, because a holder is reused for
                    // other positions. NO_POSITION means the row is leaving the list, so the click
                    // is dropped.
                    val position = holder.bindingAdapterPosition
                    if (enabled && position != RecyclerView.NO_POSITION) toggleExpanded(position)
                }
                holder
            }
            TYPE_HISTORY -> TripViewHolder.History(MenuTripsItemHistoryBinding.inflate(inflater, parent, false), this, ratingStar)
            else -> TripViewHolder.HistoryProgress(MenuTripsItemProgressBinding.inflate(inflater, parent, false))
        }
    }

    private fun toggleExpanded(position: Int) {
        val trip = activeTrips[position - 1]
        // remove reports whether the id was present. If it was, the card was expanded and now
        // collapses; if not, the id is added and the card expands. The row is rebound before the
        // delegate hears of it.
        val expanded = !expandedTrips.remove(trip.id.id)
        if (expanded) expandedTrips.add(trip.id.id)
        notifyItemChanged(position)
        delegate.onActiveTripExpandToggle(trip, expanded)
    }

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        when (holder) {
            is TripViewHolder.Header -> holder.bind(
                if (position == 0) {
                    Header(R.string.menu_trips_header_active, isFirst = true, visible = activeTrips.isNotEmpty())
                } else {
                    // The history header is first only when no active cards come before it.
                    Header(R.string.menu_trips_header_history, isFirst = activeTrips.isEmpty(), visible = historyTrips.isNotEmpty())
                }
            )
            is TripViewHolder.Active -> {
                val trip = activeTrips[position - 1]
                holder.bind(trip, expandedTrips.contains(trip.id.id))
            }
            is TripViewHolder.History -> holder.bind(historyTrips[position - 2 - activeTrips.size])
            is TripViewHolder.HistoryProgress -> Unit
        }
    }

    /**
     * Only a MenuTripActive payload from setActiveTrips takes the partial path, and if several are
     * queued the last one is used. Everything else, including the notify without a payload in
     * toggleExpanded, gets a full bind.
     */
    override fun onBindViewHolder(holder: TripViewHolder, position: Int, payloads: MutableList<Any>) {
        val oldTrip = payloads.lastOrNull() as? MenuTripActive
        if (holder is TripViewHolder.Active && oldTrip != null) {
            val trip = activeTrips[position - 1]
            holder.bindChange(oldTrip, trip, expandedTrips.contains(trip.id.id))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewRecycled(holder: TripViewHolder) {
        // Releases the card's map before the holder is reused for another trip.
        if (holder is TripViewHolder.Active) holder.clearMap()
    }

    override fun activeShowTripClicked(trip: MenuTripActive) {
        if (enabled) delegate.activeShowTripClicked(trip)
    }

    override fun activeCancelClicked(trip: MenuTripActive) {
        if (enabled) delegate.activeCancelClicked(trip)
    }

    override fun activeBookTripAgainClicked(trip: MenuTripActive) {
        if (enabled) delegate.activeBookTripAgainClicked(trip)
    }

    override fun activeBookReturnClicked(trip: MenuTripActive) {
        if (enabled) delegate.activeBookReturnClicked(trip)
    }

    override fun historyItemClicked(trip: MenuTripHistory) {
        if (enabled) delegate.historyItemClicked(trip)
    }

    override fun rateItemClicked(trip: MenuTripHistory) {
        if (enabled) delegate.rateItemClicked(trip)
    }

    class Header(@StringRes val stringRes: Int, val isFirst: Boolean, val visible: Boolean)

    interface Delegate : TripViewHolder.Active.Delegate, TripViewHolder.History.Delegate {
        fun onActiveTripExpandToggle(trip: MenuTripActive, expanded: Boolean)
    }

    /**
     * Any view type not listed here falls through to the progress holder in onCreateViewHolder.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACTIVE = 1
        const val TYPE_HISTORY = 2
        const val TYPE_PROGRESS = 3
    }
}
