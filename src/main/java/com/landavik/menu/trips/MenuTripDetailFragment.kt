/*
 * Shows the details of one past trip as a passive view of MenuTripDetailPresenter: a small map
 * card on top, a list of detail rows below, and a top bar whose subtitle and rate action depend on
 * the trip status. onCreate hands the trip id from the arguments to the presenter. It also wires
 * the presenter as the callback target of every child fragment, so the dialogs opened here report
 * back to it. Once the view exists, the presenter receives the map when it is ready and
 * onCardReady after the list is set up. From then on it drives the screen through the View
 * callbacks: header text, list items, top bar, dialogs and navigation.
 */
package com.landavik.menu.trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.booking.PresetBookingData
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripStatus
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.content.booking.dialog.BookingPriceDetailDialog
import com.landavik.content.booking.dialog.CallCustomerServiceDialog
import com.landavik.content.booking.dialog.DateTimePickerDialog
import com.landavik.content.booking.dialog.DetailAdapter
import com.landavik.content.booking.dialog.EmailReceiptDialog
import com.landavik.content.booking.dialog.TripDetailsDialog
import com.landavik.content.booking.dialog.TripDetailsPresenter
import com.landavik.content.booking.dialog.TripOptionsDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuTripDetailFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.dialog.PlayReviewDialogHelper
import com.landavik.loader.LoaderViewManager
import com.landavik.map.FixedZoomMapFragment
import com.landavik.map.MapViewHolder
import com.landavik.menu.MenuActivity
import com.landavik.rating.RatingActivity
import com.landavik.util.Translate
import com.google.android.gms.maps.OnMapReadyCallback
import javax.inject.Inject

/**
 * The top bar starts with back navigation and an options icon; its click listeners and subtitle
 * are filled in only when the presenter calls setTopBarContent.
 */
class MenuTripDetailFragment : BaseFragment(), MenuTripDetailPresenter.View,
  TopBarDelegate by TopBarDelegateImpl(
    TopBarViewState(
      navigationType = TopBarNavigationType.BACK,
      rightButtonImageResId = R.drawable.ic_options,
      style = TopBarStyle.BlackAndWhite
    )
  ), TopBarTransitionListener {

  private var peekHeight = 0

  /**
   * The presenter comes from the base fragment's mvpPresenters helper, with this fragment passed
   * as its view.
   */
  private val presenter by mvpPresenters(MenuTripDetailPresenter::class) { this }
  private lateinit var adapter: DetailAdapter
  /**
   * A null result from the rating screen is ignored; otherwise the presenter learns whether the
   * store rating dialog should follow the feedback.
   */
  private val openRateActivity = registerForActivityResult(RatingActivity.ResultContract()) {
    if (it == null) return@registerForActivityResult
    presenter.onFeedbackSent(it.showPayStoreRateDialog)
  }

  /**
   * Set only after the map becomes ready and cleared in onDestroyView, so it never refers to a map
   * from a destroyed view.
   */
  private var mapViewHolder: MapViewHolder? = null
  private var _binding: MenuTripDetailFragmentBinding? = null
  /**
   * Throws if read before onCreateView() has set the binding or after onDestroyView() has cleared
   * it.
   */
  private val binding get() = _binding!!

  @Inject
  lateinit var translate: Translate

  override fun onInject(fragmentInjector: FragmentInjector) {
    super.onInject(fragmentInjector)
    fragmentInjector.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered before any dialog is shown, so each child fragment attached to this fragment gets
    // the presenter as its callbacks.
    childFragmentManager.addFragmentOnAttachListener { _, childFragment ->
      BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }
    // A missing argument reaches the presenter as an empty id rather than null.
    presenter.init(arguments?.getString(ARG_TRIP_ID) ?: "")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _binding = MenuTripDetailFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding here makes any later access through binding throw instead of touching
    // views that are gone.
    _binding = null
    mapViewHolder = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.mapCardView.setOnClickListener { presenter.onMapClick() }
    binding.menuTripDetailMapFragmentContainer.run {
      // The cast assumes the layout holds a FixedZoomMapFragment in this container; if it is
      // absent or of another type, the cast throws.
      val childFragment = childFragmentManager.findFragmentById(R.id.menuTripDetailMapFragmentContainer) as FixedZoomMapFragment
      childFragment.getMapAsyncAfterLayout(OnMapReadyCallback {
        MapViewHolder(requireContext(), it, childFragment, 0).apply {
          // Map gestures are off, so a touch on the card reaches the card's click listener, which
          // asks the presenter to open the full map.
          enableUserInteraction = false
          mapViewHolder = this
          setSmallMapPadding()
          presenter.setMap(this)
        }
      })
    }

    // The adapter's callback opens the same options menu as the top bar's right button.
    adapter = DetailAdapter(translate, { presenter.optionsMenuClicked() })

    binding.recyclerView.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = this@MenuTripDetailFragment.adapter
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
    // Called last, after the adapter is assigned, because the presenter may answer with
    // bookingListChanged, which reads the lateinit adapter.
    presenter.onCardReady()
  }

  override fun setTopBarContent(bookingStatus: TripStatus, rating: Int) {
    // Only a completed trip lets the top bar offer rating, and a deleted trip is labelled the same
    // as a cancelled one.
    val (text, color, canRate) = when (bookingStatus) {
      TripStatus.Completed -> Triple(getString(R.string.summary_status_completed), ContextCompat.getColor(requireContext(), R.color.tree_green), true)
      TripStatus.Cancelled, TripStatus.Deleted -> Triple(getString(R.string.summary_status_cancelled), ContextCompat.getColor(requireContext(), R.color.deep_red), false)
      TripStatus.NoShow -> Triple(getString(R.string.summary_status_canceled_driver), ContextCompat.getColor(requireContext(), R.color.deep_red), false)
      else -> Triple(getString(R.string.summary_status_unknown), ContextCompat.getColor(requireContext(), R.color.brownish_grey), false)
    }
    // copy keeps the rest of the delegate's state. For a Completed trip the subtitle is green and
    // the rate action is shown statically. For any other status the rate action is Gone, even
    // though its text and listener are still set.
    topBarViewState = topBarViewState.copy(
      actionRightClickListener = { presenter.optionsMenuClicked() },
      subtitleResolver = StringResolver.Text(text),
      subtitleTextColor = color,
      additionalTextVisible = canRate,
      actionState = if (canRate) ViewState.Default.Static else ViewState.Gone,
      actionTextRes = R.string.trips_rate,
      actionClickListener = { presenter.rateTripClicked() }
    )
  }

  override fun onTransitionStarted() {
    presenter.onTransitionStarted()
  }

  override fun onTransitionEnded(viewDestroyed: Boolean) {
    presenter.onTransitionEnded(viewDestroyed)
  }

  override fun showToast(@StringRes stringRes: Int) {
    Toast.makeText(requireContext(), stringRes, Toast.LENGTH_SHORT).show()
  }

  override fun showProgress(show: Boolean) {
    // Shows the loader over this fragment's view, or hides it; view may be null if this runs
    // outside the view's lifetime.
    if (show) LoaderViewManager.show(view) else LoaderViewManager.hide()
  }

  override fun bookingListChanged(items: List<TripDetailsPresenter.Item>) {
    adapter.updateItems(items)
  }

  override fun showEmailReceiptDialog(email: String) {
    EmailReceiptDialog.newInstance(email).show(childFragmentManager, null)
  }

  override fun showBookAgainDialog(tripId: TripId) {
    BookTripDialog.newInstanceBookTripAgain(tripId).show(childFragmentManager, null)
  }

  override fun showOptionsMenu(tripId: TripId) {
    TripOptionsDialog.newInstance(tripId).show(childFragmentManager, null)
  }

  /**
   * If the destination is blank, the title uses the departure format with the pickup address and
   * the separate "from" line is hidden. Otherwise the title names the destination and the "from"
   * line shows the pickup. For example, to="" and from="Main St" gives a departure title with no
   * "from" row. The via line is shown only when viaAddress has text.
   */
  override fun updateHeader(orderId: String, from: String, to: String, viaAddress: String) {
    binding.tripOrderId.text = getString(R.string.summary_order_number, orderId)

    if (!to.isNullOrBlank()) {
      binding.tripTitle.text = getString(R.string.booking_select_active_trip_dialog_destination, to)
      binding.tripAddressFromInfo.visibility = View.VISIBLE
      binding.tripAddressFromInfo.text = getString(R.string.summary_address_from, from)
    } else {
      binding.tripTitle.text = getString(R.string.history_row_departure_format, from)
      binding.tripAddressFromInfo.visibility = View.GONE
    }

    if (viaAddress.isNullOrBlank()) {
      binding.tripAddressViaInfo.visibility = View.GONE
    } else {
      binding.tripAddressViaInfo.visibility = View.VISIBLE
      binding.tripAddressViaInfo.text = getString(R.string.summary_address_via, viaAddress)
    }
  }

  override fun showBookReturnTripDialog(tripId: TripId) {
    BookTripDialog.newInstanceBookReturnTrip(tripId).show(childFragmentManager, null)
  }

  override fun showCallCustomerServiceDialog(companyPhoneNumber: String, publicOrderId: String) {
    CallCustomerServiceDialog.newInstance(companyPhoneNumber, publicOrderId).show(childFragmentManager, null)
  }

  override fun showTripDetailsDialog(tripId: TripId) {
    TripDetailsDialog.newInstance(tripId).show(childFragmentManager, null)
  }

  override fun showPriceDetailsDialog(tripId: TripId) {
    // This dialog takes the raw id string rather than the TripId wrapper.
    BookingPriceDetailDialog.newInstance(tripId.id).show(childFragmentManager, null)
  }

  override fun showDateTimePickerDialog() {
    DateTimePickerDialog.newInstance().show(childFragmentManager, null)
  }

  override fun openRateTrip(booking: Booking) {
    // The scene transition options make the rating screen open with an activity transition
    // animation.
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
    openRateActivity.launch(
      RatingActivity.ResultContract.Input(booking.id().id, 0),
      options
    )
  }

  override fun showPlayStoreDialog() {
    PlayReviewDialogHelper.show(requireActivity())
  }

  override fun navigateToBookingFlow(bookTripDescription: BookTripDescription) {
    (activity as MenuActivity).finishWithOutput(MenuActivity.ResultContract.Output.BookTrip(PresetBookingData.create(bookTripDescription)))
  }

  override fun openMap(tripId: TripId) {
    MenuMapDialog.create(tripId).show(childFragmentManager, null)
  }

  companion object {
    private const val ARG_TRIP_ID = "ARG_TRIP_ID"

    /**
     * Only the id string of the TripId is stored in the arguments; onCreate reads it back under
     * the same key.
     */
    fun create(tripId: TripId): MenuTripDetailFragment {
      return MenuTripDetailFragment().apply {
        arguments = Bundle().apply { putString(ARG_TRIP_ID, tripId.id) }
      }
    }
  }
}
