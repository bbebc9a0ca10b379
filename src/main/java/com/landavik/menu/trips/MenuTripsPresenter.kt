/*
 * Drives the trips menu screen by subscribing to the active-trips stream and the paginated trip
 * history, then handing results to lifecycle-aware subscriber objects that hold this presenter.
 * User actions from the adapter and the book-trip dialog are forwarded to the View. The ids of
 * expanded active trips live in the SavedStateHandle, so their per-trip polling streams in
 * activeTripStreams can restart after state is restored. refreshTrips merges a history page load
 * with an active-trip fetch and refuses to overlap a run still in progress. attachView starts all
 * subscriptions, and onCleared disposes every monitor stream.
 */
package com.landavik.menu.trips

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.models.PartialBooking
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripStatus
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.trips.PartialBookingsPaginator
import com.landavik.trips.TripUseCase
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.LandavikDateTimeFormatter
import com.landavik.util.DateUtil
import com.landavik.util.Translate

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

/**
 * tripUseCase is internal so ActiveTripMapper can call getTripPolyline through this presenter.
 * savedStateHandle comes through the assisted Factory.
 */
class MenuTripsPresenter @AssistedInject constructor(
    internal val tripUseCase: TripUseCase,
    private val translate: Translate,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<MenuTripsPresenter.View>(View::class.java),
    TopBarTransitionListener,
    MenuTripAdapter.Delegate,
    BookTripDialog.Delegate {

    /**
     * reset, loadNextPage, isLimitReached and partialBookingStream all act on this single
     * paginator instance.
     */
    private val paginator: PartialBookingsPaginator = tripUseCase.partialBookingPaginator

    /**
     * Starts disposed so the first refreshTrips passes its guard. While a refresh is running it
     * stays undisposed and blocks another.
     */
    private var refreshTripsDisposable: Disposable = Disposables.disposed()
    /**
     * Set by activeCancelClicked so cancelTripConfirmClicked knows which trip the confirmation
     * dialog was for.
     */
    private var cancelConfirmTrip: MenuTripActive? = null

    /**
     * Null and empty both count as no active trips in evaluateNoTrips.
     */
    internal var activeTrips: List<MenuTripActive>? = null
    /**
     * Set to true only by a non-forced refresh that loads another history page. While it is true,
     * the no-trips state stays hidden.
     */
    internal var showHistoryProgress: Boolean = false
    internal var historyTrips: List<MenuTripHistory>? = null

    /**
     * Holds trip id strings under the key "expanded_active_trips" and is replaced with a new set
     * on each toggle.
     */
    private val expandedActiveTrips: MutableLiveData<Set<String>> = savedStateHandle.getLiveData("expanded_active_trips", emptySet())
    /**
     * Maps a trip id string to its monitor subscription. Entries leave through stopMonitorTrip or
     * the stream's doOnDispose.
     */
    internal val activeTripStreams: MutableMap<String, Disposable> = mutableMapOf()

    override fun attachView(view: View) {
        super.attachView(view)
        initSubscriptions()
    }

    private fun initSubscriptions() {
        subscribeTripHistory()
        subscribeActiveTrips()

        // Forced, so the paginator restarts from its first page each time a view attaches.
        refreshTrips(forceReload = true)

        // Keyed on user id and skipping the first value, only a switch to another user reaches
        // UserStreamSubscriber. For example, ids A, A, B deliver only B.
        val userStream = userUseCase.userStream()
            .distinctUntilChanged { user: UserEntity -> user.id }
            .skip(1)
        addLifeCycleAwareSource(userStream, UserStreamSubscriber(this))
    }

    private fun subscribeActiveTrips() {
        val tripStream = tripUseCase.activeTripsStream
            .flatMap(ActiveTripsFlatMapper(this))
            .distinctUntilChanged()

        addLifeCycleAwareSource(tripStream, ActiveTripsSubscriber(this))

        // Resume monitoring of trips that were expanded before the state was restored, unless
        // their stream still runs from an earlier view
        val expanded = expandedActiveTrips.value.orEmpty()
        // Example: if state restores {"1","2"} and "1" still has a stream, only "2" starts a new
        // monitor.
        for (id in expanded) {
            if (id !in activeTripStreams) startMonitorTrip(TripId(id))
        }
    }

    private fun subscribeTripHistory() {
        val tripStream = paginator.partialBookingStream()
            .subscribeOn(Schedulers.io())
            .flatMap(TripHistoryFlatMapper(this))
            .distinctUntilChanged()

        addLifeCycleAwareSource(tripStream, TripHistorySubscriber(this))
    }

    internal fun getAddressTitle(item: PartialBooking): String {
        val hasDestination = item.route().hasTo()

        // With a destination the title is the translated "to" word plus the destination title;
        // otherwise it is the "from" word plus the origin title.
        return if (hasDestination) "${translate.fromId(R.string.to)} ${item.route().to.title}" else "${translate.fromId(R.string.from)} ${item.route().from.title}"
    }

    internal fun getFormattedDateDescription(item: PartialBooking, includeTime: Boolean): String {
        val bookingDate = item.pickupTime()

        // Without a pickup time the description is empty, with no price or cancelled suffix.
        return if (bookingDate == null) {
            ""
        } else {
            val description = if (includeTime) {
                DateUtil.formatDefaultRelativeDateTime(
                    LandavikDateTimeFormatter.Formatter.ExtendedDate,
                    bookingDate
                ).toString(translate)
            } else {
                DateUtil.formatDateWithoutTime(bookingDate)
                .toString(translate)
            }

            val currency = clientConfigUseCase.requireClientConfig().defaultCurrency

            val isCancelled = item.status() == TripStatus.Deleted ||
                item.status() == TripStatus.NoShow ||
                item.status() == TripStatus.Cancelled

            // Cancelled wins over price. A cancelled paid trip reads "date - cancelled", an
            // uncancelled price of 0 adds nothing, and any other price adds " - " plus the
            // formatted price in the client's default currency.
            description + when {
                isCancelled -> " - " + translate.fromId(R.string.generic_cancelled)
                item.price().price > 0 -> " - " + BookingPriceFormatter.formatPrice(item.price(), currency, false)
                else -> ""
            }
        }
    }

    internal fun evaluateNoTrips() {
        // Example: no active trips, empty history and no history progress gives true; any history
        // item or running progress gives false.
        val showNoTrips = activeTrips.isNullOrEmpty() && historyTrips.isNullOrEmpty() && !showHistoryProgress
        view.showNoTrips(showNoTrips)
    }

    override fun onTransitionStarted() {
        view.enableInteraction(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // Once the view is destroyed, interaction is not re-enabled.
        if (viewDestroyed) return

        view.enableInteraction(true)
    }

    private fun startMonitorTrip(tripId: TripId) {
        // Polls the booking every ACTIVE_TRIP_UPDATE_FREQUENCY ms until it is inactive. Only
        // completion or error reach the subscriber, because ignoreElements drops the updates.
        val monitorStream = tripUseCase.monitorBookingUntilInactive(
            tripId,
            timeBetweenMillis = ACTIVE_TRIP_UPDATE_FREQUENCY
        )
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
            .doOnDispose {
                // Disposing the subscription removes its own map entry.
                activeTripStreams.remove(tripId.id)
            }

        val disposable = monitorStream.subscribe(
            MonitorTripCompleteAction,
            MonitorTripErrorConsumer
        )

        activeTripStreams[tripId.id] = disposable
    }

    private fun stopMonitorTrip(tripId: TripId) {
        // remove returns null for a trip not being monitored, so nothing is disposed.
        activeTripStreams.remove(tripId.id)?.dispose()
    }

    override fun onActiveTripExpandToggle(
        trip: MenuTripActive,
        expanded: Boolean
    ) {
        val expandedTrips = expandedActiveTrips.value.orEmpty()
        if (expanded) {
            // Expanding an already expanded trip returns early, so no second monitor stream starts
            // for it.
            if (expandedTrips.contains(trip.id.id)) return

            expandedActiveTrips.value = expandedTrips + trip.id.id

            startMonitorTrip(trip.id)
        } else {
            // Collapsing always removes the id and stops its monitor, even if neither was present.
            expandedActiveTrips.value = expandedTrips - trip.id.id

            stopMonitorTrip(trip.id)
        }
    }

    override fun activeCancelClicked(trip: MenuTripActive) {
        cancelConfirmTrip = trip
        view.showCancelTripConfirmDialog(
            tripId = trip.id.id,
            cancelable = trip.cancelable,
            isSearchingNewCar = trip.status == TripStatus.SearchingNewCab,
        )
    }

    override fun activeBookReturnClicked(trip: MenuTripActive) {
        AnalyticsManager.track(AnalyticsKey.CARD_TAP_BOOK_RETURN)

        view.showBookReturnTripDialog(trip.id)
    }

    override fun activeBookTripAgainClicked(trip: MenuTripActive) {
        AnalyticsManager.track(AnalyticsKey.CARD_TAP_BOOK_AGAIN)

        view.showBookTripAgainDialog(trip.id)
    }

    override fun activeShowTripClicked(trip: MenuTripActive) {
        view.openActiveTrip(trip.id)
        // After opening the trip, onCleared also stops every active-trip monitor.
        onCleared()
    }

    override fun historyItemClicked(trip: MenuTripHistory) {
        AnalyticsManager.track(AnalyticsKey.TRIP_OPEN)
        view.navigateToTrip(trip.id)
        onCleared()
    }

    override fun rateItemClicked(trip: MenuTripHistory) {
        view.rateTrip(trip.id)
    }

    internal fun refreshTrips(forceReload: Boolean) {
        // Returns while an earlier refresh is still running.
        if (!refreshTripsDisposable.isDisposed) return

        // A forced reload resets the paginator and reloads quietly. loadMore shows history
        // progress and loads the next page only when the limit isn't reached. Otherwise only the
        // active trips are fetched.
        val paginatorStream = if (forceReload || !paginator.isLimitReached) {
            if (forceReload) {
                paginator.reset()
            } else {
                showHistoryProgress = true
                view.showHistoryProgress(true)
            }

            paginator.loadNextPage()
                .subscribeOn(Schedulers.io())
        } else {
            Completable.complete()
        }

        val activeTripsStream = tripUseCase.fetchActiveTrips().ignoreElement()

        // Both sources run to the end, and any error is reported only after both finish.
        val stream = Completable.mergeArrayDelayError(paginatorStream, activeTripsStream)
        refreshTripsDisposable = addLifeCycleAwareSource(stream, RefreshTripsSubscriber(this))
    }

    fun loadMore() {
        refreshTrips(forceReload = false)
    }

    fun swipeRefresh() {
        refreshTrips(forceReload = true)
    }

    fun cancelTripConfirmClicked() {
        // Does nothing if no trip was remembered by activeCancelClicked.
        cancelConfirmTrip?.id?.let {
            view.navigateToCancelTrip(it)
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Iterates over a copy, because each dispose runs doOnDispose, which removes entries from
        // this map.
        activeTripStreams.values.toList().forEach { it.dispose() }
        activeTripStreams.clear()
    }

    override fun onBookTripDialogNextClicked(tripId: TripId, bookTripDescription: BookTripDescription) {
        view.bookTripAgain(tripId, bookTripDescription)
    }

    override fun onBookTripDialogCancelClicked() {

    }

    /**
     * Assisted factory that supplies the SavedStateHandle when creating the presenter.
     */
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuTripsPresenter>

    interface View : MVPView {
        fun setRefreshing(refreshing: Boolean)
        fun showAPIErrorSnack()

        fun showNoTrips(show: Boolean)

        fun activeTripsChanged(activeTrips: List<MenuTripActive>)
        fun openActiveTrip(tripId: TripId)

        fun showHistoryProgress(show: Boolean)
        fun tripHistoryChanged(historyTrips: List<MenuTripHistory>)
        fun navigateToTrip(tripId: TripId)
        fun rateTrip(tripId: TripId)
        fun showBookTripAgainDialog(id: TripId)
        fun showBookReturnTripDialog(id: TripId)

        fun showOptionsMenu(tripId: String, cancelable: Boolean)
        fun showCancelTripConfirmDialog(
            tripId: String,
            cancelable: Boolean,
            isSearchingNewCar: Boolean
        )
        fun bookTripAgain(tripId: TripId, bookTripDescription: BookTripDescription)

        fun navigateToCancelTrip(tripId: TripId)

        fun enableInteraction(enable: Boolean)
    }

    companion object {
        /**
         * Milliseconds between polls of an expanded active trip.
         */
        private const val ACTIVE_TRIP_UPDATE_FREQUENCY: Long = 5000
    }
}
