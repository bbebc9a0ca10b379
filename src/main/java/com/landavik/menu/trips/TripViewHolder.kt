/*
 * Renders the rows of a trip menu list as RecyclerView view holders: section headers, active trips
 * with an optional embedded map and an options popup, past trips with an optional rate button, and
 * a bare progress row. The adapter calls each holder's bind method with that row's data, and user
 * actions are passed on through the nested Delegate interfaces instead of being handled here. The
 * Active holder keeps the GoogleMap it receives between binds, so an expanded row loads its map
 * once and later binds only redraw markers and route. clearMap drops that map, so the next
 * expanded bind starts a new asynchronous load.
 */
package com.landavik.menu.trips

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.booking.BookingLocation
import com.landavik.booking.trip.TripStatus
import com.landavik.databinding.MenuTripOptionsBinding
import com.landavik.databinding.MenuTripsItemActiveBinding
import com.landavik.databinding.MenuTripsItemHeaderBinding
import com.landavik.databinding.MenuTripsItemHistoryBinding
import com.landavik.databinding.MenuTripsItemProgressBinding
import com.landavik.location.Coordinate
import com.landavik.map.MapHelper
import com.landavik.util.MapsUtil
import com.landavik.util.Translate
import com.landavik.util.setThrottledOnClickListener
import com.landavik.util.showIf
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * The class is sealed, so the adapter's holder type checks can cover every row kind listed here.
 */
sealed class TripViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class Header(private val binding: MenuTripsItemHeaderBinding) : TripViewHolder(binding.root) {

        /**
         * Both sizes are read once per holder in pixels, which matches the COMPLEX_UNIT_PX unit
         * used when applying them.
         */
        private val hugeTextSize: Float = binding.root.resources.getDimension(R.dimen.cab_textsize_huge)
        private val bigTextSize: Float = binding.root.resources.getDimension(R.dimen.cab_textsize_xxxlarge)

        fun bind(header: MenuTripAdapter.Header) {
            binding.root.setText(header.stringRes)
            binding.root.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (header.isFirst) hugeTextSize else bigTextSize)
            // A hidden header stays in the list but collapses to zero height. 10000 px acts as an
            // effectively unlimited cap, so a visible header takes its natural height.
            binding.root.maxHeight = if (header.visible) {
                10000
            } else {
                0
            }
        }
    }

    class Active(
        private val binding: MenuTripsItemActiveBinding,
        private val delegate: Delegate,
        private val translate: Translate
    ) : TripViewHolder(binding.root) {

        /**
         * Null until getMapAsync delivers a map, and set back to null by clearMap. Its state
         * decides whether bind loads a map or only updates the one it already has.
         */
        private var map: GoogleMap? = null

        fun bind(trip: MenuTripActive, isExpanded: Boolean) {
            binding.menuTripsItemActiveTitle.text = trip.title
            binding.menuTripsItemActiveDescription.text = trip.description
            // Expanded rows show the map and the map-corner options icon. Collapsed rows show only
            // the plain options icon, so exactly one of the two options icons is visible.
            binding.menuTripsItemActiveMap.showIf(isExpanded)
            binding.menuTripsItemOptionsMapIcon.showIf(isExpanded)
            binding.menuTripsItemOptionsIcon.showIf(!isExpanded)

            if (isExpanded) {
                val map: GoogleMap? = this.map
                if (map == null) {
                    // The MapView lifecycle is started here with no saved state. This happens only
                    // when no map is held, so repeated expanded binds do not reload it.
                    binding.menuTripsItemActiveMap.onCreate(null)
                    binding.menuTripsItemActiveMap.getMapAsync(object : OnMapReadyCallback {
                        override fun onMapReady(googleMap: GoogleMap) {
                            // The map is stored before it is configured, so a bind that runs after
                            // this callback takes the updateMap branch instead of loading again.
                            this@Active.map = googleMap
                            MapsInitializer.initialize(itemView.context)
                            // The map is stored before it is configured, so a bind that runs after
                            // this callback takes the updateMap branch instead of loading again.
                            googleMap.setOnMapClickListener { delegate.activeShowTripClicked(trip) }
                            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                            googleMap.uiSettings.isMapToolbarEnabled = false
                            this@Active.updateMap(googleMap, trip)
                        }
                    })

                } else {
                    updateMap(map, trip)
                }
            }

            // Click listeners are reattached on every bind so they capture the latest trip object,
            // not the one from an earlier bind.
            binding.container.setThrottledOnClickListener { delegate.activeShowTripClicked(trip) }
            binding.menuTripsItemOptionsMapIcon.setThrottledOnClickListener { showMenu(trip, binding.menuTripsItemOptionsMapIcon) }
            binding.menuTripsItemOptionsIcon.setThrottledOnClickListener { showMenu(trip, binding.menuTripsItemOptionsIcon) }
        }

        private fun showMenu(trip: MenuTripActive, view: View) {
            // The popup is shifted sideways by twice the offset dimension and upwards by one
            // offset. For example, an offset of 8 px gives xOff 16 and yOff −8, measured from the
            // anchor icon's bottom edge with END gravity.
            val xOff = binding.root.resources.getDimensionPixelSize(R.dimen.trip_list_option_offset) * 2
            val yOff = -binding.root.resources.getDimensionPixelSize(R.dimen.trip_list_option_offset)

            val popUpWindow = createPopUpWindow(trip)

            popUpWindow.showAsDropDown(view, xOff, yOff, Gravity.TOP or Gravity.END)
        }

        /**
         * A new layout and PopupWindow are built each time the menu opens. Each of the four
         * actions calls its Delegate method first and then dismisses the popup.
         */
        private fun createPopUpWindow(trip: MenuTripActive): PopupWindow {
            val options: MenuTripOptionsBinding = MenuTripOptionsBinding.inflate(LayoutInflater.from(binding.root.context), null, false)
            val width = options.root.resources.getDimensionPixelSize(R.dimen.trip_list_option_menu_width)

            // Passing true makes the popup focusable, so a touch outside it or a back press can
            // dismiss it.
            val popUpWindow = PopupWindow(options.root, width, WindowManager.LayoutParams.WRAP_CONTENT, true)

            options.actionOpenDetails.setOnClickListener {
                delegate.activeShowTripClicked(trip)
                popUpWindow.dismiss()
            }
            options.actionCancel.setOnClickListener {
                delegate.activeCancelClicked(trip)
                popUpWindow.dismiss()
            }
            options.actionBookAgain.setOnClickListener {
                delegate.activeBookTripAgainClicked(trip)
                popUpWindow.dismiss()
            }
            options.actionBookReturn.setOnClickListener {
                delegate.activeBookReturnClicked(trip)
                popUpWindow.dismiss()
            }

            return popUpWindow
        }

        private fun getTripDetailStatus(trip: MenuTripActive): String {
            return when (trip.status) {
                TripStatus.SearchingForCar, TripStatus.Idle, TripStatus.Pending -> translate.fromId(R.string.menu_trip_status_booked)
                TripStatus.Underway -> translate.fromId(R.string.menu_trip_status_underway)
                TripStatus.WithCustomer -> translate.fromId(R.string.menu_trip_status_with_customer)
                TripStatus.External -> translate.fromId(R.string.booking_short_status_external)
                else -> ""
            }
        }

        /**
         * A new MapHelper wraps the map on every update. Each route stop that is present gets a
         * marker, and its coordinate is collected together with the route trail points, so the
         * camera fit covers both.
         */
        private fun updateMap(googleMap: GoogleMap, trip: MenuTripActive) {
            val coordinates = mutableListOf<Coordinate>()

            val context: Context = itemView.context
            val mapHelper = MapHelper(context, googleMap)

            val route = trip.route

            // Show locations on map
            if (route.hasFrom()) {
                mapHelper.setLocationMarker(BookingLocation.Type.FROM, route.from.coordinate)
                coordinates.add(route.from.coordinate)
            }
            if (route.hasVia()) {
                mapHelper.setLocationMarker(BookingLocation.Type.VIA, route.via.coordinate)
                coordinates.add(route.via.coordinate)
            }
            if (route.hasTo()) {
                mapHelper.setLocationMarker(BookingLocation.Type.TO, route.to.coordinate)
                coordinates.add(route.to.coordinate)
            }

            // Show route trail on map
            val routePointsList = MapsUtil.toCoordinates(MapsUtil.latLngs(trip.coordinates))
            mapHelper.showTripRoute(routePointsList)
            coordinates.addAll(routePointsList)

            // Zoom so that all markers and the route trail stay visible
            mapHelper.zoomCameraToCoordinates(coordinates)
        }

        /**
         * MenuTripActive is a data class, so the copy takes the new cancelable and status values
         * over the old trip. If only those two fields changed, modified equals newTrip and no
         * rebind happens, which avoids redrawing the map. Any other difference, such as a new
         * title or route, triggers a full bind.
         */
        fun bindChange(oldTrip: MenuTripActive, newTrip: MenuTripActive, isExpanded: Boolean) {
            // Rebind only when something other than cancelable or status has changed
            val modified = oldTrip.copy(cancelable = newTrip.cancelable, status = newTrip.status)
            if (modified != newTrip) {
                bind(newTrip, isExpanded)
            }
        }

        /**
         * The map is cleared and set to MAP_TYPE_NONE before the reference is dropped. The next
         * expanded bind then calls onCreate and getMapAsync again.
         */
        fun clearMap() {
            map?.let {
                it.clear()
                it.mapType = GoogleMap.MAP_TYPE_NONE
                map = null
            }
        }

        /**
         * These callbacks are implemented outside this holder. The holder only forwards the trip
         * that was bound when the click happened.
         */
        interface Delegate {
            fun activeShowTripClicked(trip: MenuTripActive)
            fun activeCancelClicked(trip: MenuTripActive)
            fun activeBookTripAgainClicked(trip: MenuTripActive)
            fun activeBookReturnClicked(trip: MenuTripActive)

        }
    }

    class History(private val binding: MenuTripsItemHistoryBinding, private val delegate: Delegate, private val star: Drawable) : TripViewHolder(binding.root) {

        /**
         * The title and description are set back to VISIBLE on every bind. The rate button is
         * shown only when trip.canRate is true, and its listener is attached either way.
         */
        fun bind(trip: MenuTripHistory) {
            binding.root.setThrottledOnClickListener { delegate.historyItemClicked(trip) }

            binding.menuTripsItemHistoryTitle.text = trip.title
            binding.menuTripsItemHistoryTitle.visibility = View.VISIBLE

            binding.menuTripsItemHistoryRate.visibility = if (trip.canRate) View.VISIBLE else View.GONE
            binding.menuTripsItemHistoryRate.setOnClickListener { delegate.rateItemClicked(trip) }

            binding.menuTripsItemHistoryDescription.text = trip.description
            binding.menuTripsItemHistoryDescription.visibility = View.VISIBLE
        }

        private fun createSpannableRatingStars(star: Drawable, rating: Int): SpannedString {
            val stars = SpannableStringBuilder()
            for (i in 0 until rating) {
                val image = ImageSpan(star, DynamicDrawableSpan.ALIGN_BASELINE)
                val start = stars.length
                stars.append(" ")
                stars.setSpan(image, start, stars.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return SpannedString(stars)
        }

        /**
         * These are the callbacks for a tap on the whole history row and for a tap on its rate
         * button.
         */
        interface Delegate {
            fun historyItemClicked(trip: MenuTripHistory)
            fun rateItemClicked(trip: MenuTripHistory)
        }
    }

    /**
     * This row has no bind method and shows only its inflated layout.
     */
    class HistoryProgress(binding: MenuTripsItemProgressBinding) : TripViewHolder(binding.root)
}
