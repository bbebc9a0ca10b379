/*
 * Shows a trip's route in a full-height dialog. create() stores the trip id in the arguments, and
 * onCreate asks the presenter to start loading that trip's booking. When the map fragment delivers
 * its map, the dialog wraps it in a MapViewHolder, hands it to the presenter and starts loading
 * again. Dismissing the dialog stops the presenter. The presenter is set by injection, and every
 * call goes through a safe call, so nothing runs if injection has not set it.
 */
package com.landavik.menu.trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.landavik.R
import com.landavik.booking.trip.TripId
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.MenuMapFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.map.FixedZoomMapFragment
import com.landavik.map.MapViewHolder

import javax.inject.Inject

class MenuMapDialog : StandardNewDialogFragment(), InjectableFragment, MenuMapPresenter.View {

  private var _binding: MenuMapFragmentBinding? = null
  /**
   * Throws IllegalStateException if read before onCreateCustomView has inflated the layout.
   */
  private val binding get() = checkNotNull(_binding)

  private var mapViewHolder: MapViewHolder? = null

  @set:Inject
  var presenter: MenuMapPresenter? = null

  override fun onInject(fragmentInjector: FragmentInjector) {
    super.onInject(fragmentInjector)
    fragmentInjector.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing argument becomes an empty trip id rather than null.
    presenter?.init(arguments?.getString(ARG_TRIP_ID).orEmpty())
  }

  override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = MenuMapFragmentBinding.inflate(inflater, container, false)

    val displayMetrics = requireContext().resources.displayMetrics
    // Forces the container to the full screen height in pixels so the map fills the dialog.
    container?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    hideHeader()
    hideLine()

    // The cast assumes the layout hosts a FixedZoomMapFragment in this container and fails
    // otherwise.
    val mapFragment = childFragmentManager.findFragmentById(R.id.menuMapFragmentContainer) as FixedZoomMapFragment
    mapFragment.getMapAsyncAfterLayout { googleMap ->
      val holder = MapViewHolder(requireContext(), googleMap, mapFragment)
      holder.setBigMapPadding()
      mapViewHolder = holder
      presenter?.setMap(holder)
      // The presenter's init disposes the earlier booking subscription and subscribes again. The
      // booking it already holds is kept, and setMap above has already drawn with it.
      presenter?.init(arguments?.getString(ARG_TRIP_ID).orEmpty())
    }

    binding.closeButton.setOnClickListener { dismiss() }
    // Only sets the presenter's ready flag here; the route zoom itself waits in the presenter
    // until both map and booking exist.
    presenter?.onCardReady()
  }

  override fun onDismiss() {
    // Drops the map holder and the booking subscription so no further updates reach the dismissed
    // map.
    presenter?.stop()
  }

  override fun attachCallback(callback: Any): Boolean = false

  companion object {
    private const val ARG_TRIP_ID = "ARG_TRIP_ID"
    val DIALOG_TAG: String = MenuMapDialog::class.java.name

    /**
     * The trip id travels in the arguments bundle, so it survives fragment recreation and is read
     * back in onCreate and in the map callback.
     */
    fun create(tripId: TripId): MenuMapDialog {
      val menuMapDialog = MenuMapDialog()
      val args = Bundle()
      args.putString(ARG_TRIP_ID, tripId.id)
      menuMapDialog.arguments = args
      return menuMapDialog
    }
  }
}
