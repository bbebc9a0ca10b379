/*
 * Shows a user's active and past trips in one list and hands every user action to a presenter,
 * which answers through the View callbacks below. Those callbacks push lists, progress and refresh
 * state into the adapter and views. They also open dialogs, launch the cancel or rating screens,
 * or end the host MenuActivity with a result. Dialog callbacks are attached in onCreate as child
 * fragments attach, and swipe refresh resets the scroll listener's paging state before asking the
 * presenter to reload.
 */
package com.landavik.menu.trips

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.booking.BookingFlowActivity
import com.landavik.booking.PresetBookingData
import com.landavik.booking.trip.TripId
import com.landavik.cancellationreason.CancelTripActivity
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.content.dialog.GenericActionModalDialog
import com.landavik.databinding.MenuTripsFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.menu.MenuActivity
import com.landavik.rating.RatingActivity
import com.landavik.util.SnackbarUtil
import com.landavik.util.Translate
import com.landavik.util.showIf
import javax.inject.Inject

class MenuTripsFragment : BaseFragment(), MenuTripsPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(style = TopBarStyle.BlackAndWhite)
    ),
    TopBarTransitionListener, BaseDialogFragment.GenericDialogCallback {

    @Inject
    lateinit var translate: Translate

    internal val presenter: MenuTripsPresenter by mvpPresenters { this }

    private var _binding: MenuTripsFragmentBinding? = null
    /**
     * Non-null view of _binding, which is assigned only in onCreateView, so reading it before then
     * throws.
     */
    private val binding: MenuTripsFragmentBinding get() = _binding!!

    /**
     * Activity-result launchers must be registered while the fragment is being constructed, which
     * is why this is a field initializer; each cancel result is passed to onCancelResult.
     */
    private val cancelTripLauncher = registerForActivityResult(
        CancelTripActivity.ResultContract()
    ) { result -> onCancelResult(result) }

    /**
     * Registered the same way as the cancel launcher; whatever the rating screen returns is
     * discarded.
     */
    private val openRateActivity =
        registerForActivityResult(RatingActivity.ResultContract()) { _ -> }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)

        fragmentInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs for every child fragment that attaches, including dialogs restored after
        // recreation, so their callbacks are reconnected without this fragment keeping references
        // to them. Each child is offered to both dialog types.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            GenericActionModalDialog.attachCallbacks(fragment, this@MenuTripsFragment)
            BookTripDialog.attachCallbacks(fragment, presenter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = MenuTripsFragmentBinding.inflate(inflater, container, false)

        // First access to the lazy adapter, so it is built here, where a context is available.
        binding.menuTripsRv.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        // The same LinearLayoutManager is passed for two separate parameters, and
        // LOAD_MORE_ITEMS_THRESHOLD is handed over as its threshold.
        val onScrollListener = MenuTripsEndlessScrollListener(
            this, layoutManager, layoutManager, LOAD_MORE_ITEMS_THRESHOLD
        )

        binding.menuTripsSwipeRefresh.setOnRefreshListener {
            // Reset before reloading, so paging starts again from the first page instead of
            // continuing from the old scroll state.
            onScrollListener.resetState()
            presenter.swipeRefresh()
        }

        binding.menuTripsRv.layoutManager = layoutManager
        binding.menuTripsRv.addOnScrollListener(onScrollListener)

        binding.bookButton.setOnClickListener {
            // Finishing the host returns control to whatever launched it.
            requireActivity().finish()
        }
    }

    override fun showBookTripAgainDialog(id: TripId) {
        val dialog = BookTripDialog.newInstanceBookTripAgain(id)
        dialog.show(childFragmentManager, null)
    }

    override fun bookTripAgain(tripId: TripId, bookTripDescription: BookTripDescription) {
        val presetBookingData = PresetBookingData.create(bookTripDescription)
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MenuActivity.
        val activity = activity as MenuActivity
        activity.finishWithOutput(
            MenuActivity.ResultContract.Output.BookTrip(presetBookingData)
        )
    }

    override fun showCancelTripConfirmDialog(
        tripId: String, cancelable: Boolean, isSearchingNewCar: Boolean
    ) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
        // The trip id and both flags are bundled into the contract input, and the scene transition
        // options animate the change of screen.
        cancelTripLauncher.launch(CancelTripActivity.ResultContract.Input(tripId, cancelable, isSearchingNewCar), options)
    }

    override fun navigateToCancelTrip(tripId: TripId) {
        val intent = Intent(context, BookingFlowActivity::class.java)
        // Reopens the booking flow for this order, and the boolean extra marks the opening as a
        // cancellation.
        intent.putExtra(BookingFlowActivity.INTENT_EXTRA_ORDER_ID, tripId.id)
        intent.putExtra(BookingFlowActivity.INTENT_EXTRA_CANCEL_TRIP, true)
        startActivity(intent)
    }

    override fun showBookReturnTripDialog(id: TripId) {
        val dialog = BookTripDialog.newInstanceBookReturnTrip(id)
        dialog.show(childFragmentManager, null)
    }

    override fun showOptionsMenu(tripId: String, cancelable: Boolean) {
    }

    override fun onGenericDialogButtonClicked(
        fragmentTag: String, view: View, index: Int
    ) {
        // Reacts only to the positive button of the cancel confirmation dialog; other tags and
        // buttons are ignored.
        if (fragmentTag == CANCEL_TRIP_CONFIRM_DIALOG_TAG && index == DialogInterface.BUTTON_POSITIVE) {
            presenter.cancelTripConfirmClicked()
        }
    }

    override fun onGenericDialogCancelled(fragmentTag: String) {}

    override fun onGenericDialogDismissed(fragmentTag: String) {}

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(viewDestroyed: Boolean) =
        presenter.onTransitionEnded(viewDestroyed)

    override fun tripHistoryChanged(historyTrips: List<MenuTripHistory>) {
        adapter.setHistoryTrips(historyTrips)
    }

    override fun activeTripsChanged(activeTrips: List<MenuTripActive>) {
        adapter.setActiveTrips(activeTrips)
    }

    override fun showHistoryProgress(show: Boolean) {
        adapter.setShowHistoryProgress(show)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.menuTripsSwipeRefresh.isRefreshing = refreshing
    }

    override fun showAPIErrorSnack() {
        SnackbarUtil.showRequestFailed(requireView())
    }

    override fun showNoTrips(show: Boolean) {
        // The empty-state view and the list are toggled in opposite directions, so only one of
        // them is visible.
        binding.menuTripsNoHistory.showIf(show)
        binding.menuTripsRv.showIf(!show)
    }

    override fun navigateToTrip(tripId: TripId) {
        transitionToFragment(MenuTripDetailFragment.create(tripId))
    }

    override fun rateTrip(tripId: TripId) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
        // Launches the rating screen with a scene transition; the second input value is passed as
        // it stands.
        openRateActivity.launch(RatingActivity.ResultContract.Input(tripId.id, 0), options)
    }

    override fun openActiveTrip(tripId: TripId) {
        val activity = activity as MenuActivity
        activity.finishWithOutput(MenuActivity.ResultContract.Output.OpenTrip(tripId.id))
    }

    override fun enableInteraction(enable: Boolean) = adapter.enableItems(enable)

    private fun onCancelResult(result: CancelTripActivity.ResultContract.Output) {}

    private val adapter by lazy {
        // The non-null assertion throws if the star drawable cannot be loaded.
        val ratingStar = ContextCompat.getDrawable(requireContext(), R.drawable.rating_star_gray)!!
        // The dimension in pixels is truncated toward zero, so 12.6 becomes 12.
        val starSize = requireContext().resources.getDimension(R.dimen.grid_one_halfx).toInt()
        // Sets an explicit square size, so the star is drawn at starSize by starSize.
        ratingStar.setBounds(0, 0, starSize, starSize)
        MenuTripAdapter(presenter, translate, ratingStar)
    }

    companion object {
        private const val CANCEL_TRIP_CONFIRM_DIALOG_TAG = "CANCEL_TRIP_CONFIG_DIALOG"

        /**
         * Handed to the scroll listener as its load-more threshold.
         */
        private const val LOAD_MORE_ITEMS_THRESHOLD = 5
    }
}
