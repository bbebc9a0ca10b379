/*
 * Presenter for the trip detail screen. It starts a one-off server fetch of the trip with
 * directions, then listens to the booking stream, and every emitted booking passes through
 * onBookingUpdated. That method refreshes the header, top bar, card list and map. Map drawing
 * needs both a MapViewHolder from setMap and a booking, and drawing the route also waits for
 * onCardReady, so the callbacks can arrive in any order. The class also acts as the delegate for
 * the email receipt, trip options and date/time dialogs; the date/time flow depends on
 * showDateTimePickerDialog having stored a description first.
 */
package com.landavik.menu.trips

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.analytics.AnalyticsKey.CARD_TAP_BOOK_AGAIN
import com.landavik.analytics.AnalyticsKey.CARD_TAP_BOOK_RETURN
import com.landavik.analytics.AnalyticsKey.CARD_TAP_CALL
import com.landavik.analytics.AnalyticsKey.CARD_TAP_DETAILS
import com.landavik.analytics.AnalyticsKey.CARD_TAP_EMAIL_TRIP
import com.landavik.analytics.AnalyticsKey.CARD_TAP_PAYMENT
import com.landavik.analytics.AnalyticsKey.CONFIRM
import com.landavik.analytics.AnalyticsKey.TRIP_CLOSE
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.BookingLocation
import com.landavik.booking.BookingTime
import com.landavik.booking.BookingTimeType
import com.landavik.booking.BookingTrip
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripStatus
import com.landavik.content.booking.base.BookingLocationResourceFactory
import com.landavik.content.booking.details.list.item.BookingCardDetailsListItemViewFactory
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookingPrinter
import com.landavik.content.booking.dialog.DateTimePickerDialog
import com.landavik.content.booking.dialog.EmailReceiptDialog
import com.landavik.content.booking.dialog.TripDetailsPresenter
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item.CarInfo
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item.OptionsButton
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item.PaymentInfo
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item.ProductInfo
import com.landavik.content.booking.dialog.TripDetailsPresenter.Item.TimeInfo
import com.landavik.content.booking.dialog.TripOptionsDialog
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.location.Coordinate
import com.landavik.map.MapViewHolder
import com.landavik.resource.StringKey
import com.landavik.trips.TripUseCase
import com.landavik.user.UserUseCase
import com.landavik.util.Inform
import com.landavik.util.MapsUtil
import com.landavik.util.Translate

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action

import org.joda.time.DateTime

/**
 * Display details of a customers one trip
 */
class MenuTripDetailPresenter @AssistedInject constructor(
    private val tripUseCase: TripUseCase,
    private val translate: Translate,
    private val bookingCardViewFactory: BookingCardDetailsListItemViewFactory,
    private val bookingResourceFactory: BookingLocationResourceFactory,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val userUseCase: UserUseCase,
    @param:Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuTripDetailPresenter.View>(MenuTripDetailPresenter.View::class.java),
    TopBarTransitionListener,
  EmailReceiptDialog.Delegate,
  TripOptionsDialog.Delegate,
  DateTimePickerDialog.Delegate {

  /**
   * Set only by showDateTimePickerDialog; onDateTimeDialogTimeSelected checks isInitialized and
   * returns early if a time arrives before any description was stored.
   */
  private lateinit var bookTripDescription: BookTripDescription

  /**
   * Latest booking from the stream; null until the first emission, and every click handler does
   * nothing while it is null.
   */
  private var booking: Booking? = null
  /**
   * Set by onCardReady; until then moveCameraToRoute returns without drawing, so the route is not
   * shown before the card is ready.
   */
  private var cardReady = false
  /**
   * Set by setMap and cleared in detachView, after which all map work returns early.
   */
  private var mapViewHolder: MapViewHolder? = null
  /**
   * The one-off fetch of the trip that init starts.
   */
  private var fetchTripDisposable: Disposable = Disposables.disposed()
  /**
   * Starts out disposed so the first send is allowed; while a send is running it is not disposed
   * and further taps are ignored.
   */
  private var emailReceiptDisposable: Disposable = Disposables.disposed()

  /**
   * The fetch result is discarded; its only job is to get a booking with directions from the
   * server, which then arrives through the stream subscribed below. Fetch errors are passed to
   * Inform::ignoreError.
   */
  fun init(passedTripId: String) {
    view.showProgress(true)
    val tripId = TripId(passedTripId)

    // we fetch directly from server to get directions
    fetchTripDisposable = tripUseCase
      .fetchBookingTripWithDirections(tripId)
      .subscribe({ }, Inform::ignoreError)

    // Then watch for booking updates
    val tripWithDirectionsFlowable = tripUseCase
      .getBookingStreamWithDirections(tripId)

    // Every emitted booking, including the first, goes through onBookingUpdated, which drives all
    // view refreshes.
    addLifeCycleAwareSource(tripWithDirectionsFlowable) { bookingStream ->
      bookingStream.subscribe { onBookingUpdated(it) }
    }
  }

  /**
   * Can run before or after the first booking; initMap returns early if the booking is still
   * missing, and the first booking then calls initMap itself.
   */
  fun setMap(mapViewHolder: MapViewHolder) {
    this.mapViewHolder = mapViewHolder
    initMap()
  }

  override fun detachView() {
    super.detachView()
    this.mapViewHolder = null
    AnalyticsManager.track(TRIP_CLOSE)
  }

  /**
   * Frames the whole route area first, then draws the detailed route if one is known, then places
   * one marker for each address the booking has (from, via, to).
   */
  private fun initMap() {
    val mapViewHolder = mapViewHolder ?: return
    val booking = booking ?: return

    mapViewHolder.moveCameraToArea(booking.route().toCoordinates())

    val routeCoordinates = booking.routeCoordinates()
    if (routeCoordinates != null) {
      // This only draws if the card is already ready; otherwise onCardReady draws the route later.
      moveCameraToRoute(zoom = true)
    }

    if (booking.hasFromAddress()) {
      mapViewHolder.setLocationMarker(BookingLocation.Type.FROM, booking.fromAddress().coordinate)
    }

    if (booking.hasViaAddress()) {
      mapViewHolder.setLocationMarker(BookingLocation.Type.VIA, booking.viaAddress().coordinate)
    }

    if (booking.hasToAddress()) {
      mapViewHolder.setLocationMarker(BookingLocation.Type.TO, booking.toAddress().coordinate)
    }
  }

  /**
   * The previous booking is kept so first-time setup and the route zoom run once rather than on
   * every stream emission.
   */
  internal fun onBookingUpdated(updatedBooking: Booking) {
    val oldBooking = booking
    booking = updatedBooking
    view.showProgress(false)
    // A missing rating is shown as 0.
    view.setTopBarContent(updatedBooking.status(), updatedBooking.rating() ?: 0)
    view.updateHeader(
      updatedBooking.publicOrderId(),
      updatedBooking.fromAddress().fullAddress,
      updatedBooking.toAddress().fullAddress,
      updatedBooking.viaAddress().fullAddress
    )

    updateListItems()

    // Markers and the initial camera move are set only for the first booking, so later address
    // changes do not move the markers.
    if (oldBooking == null) {
      initMap()
    }

    // Zooms when a route first appears. Example: a first emission without a route and a second
    // with one zooms on the second. If the first emission already has a route, initMap has already
    // zoomed and this zooms again.
    if (oldBooking?.routeCoordinates() == null && updatedBooking.routeCoordinates() != null) {
      moveCameraToRoute(zoom = true)
    }
  }

  /**
   * The !! is only reached from onBookingUpdated after booking is assigned. Cards are added in a
   * fixed order: time, payment, product, message to driver, vehicle, rating, traveller, and the
   * options button is always last.
   */
  private fun updateListItems() {
    val booking = booking!!

    val bookingPrinter = BookingPrinter(booking)
    val items = mutableListOf<TripDetailsPresenter.Item>().apply {
      add(TimeInfo(booking))

      // The default currency from client config is looked up only when the trip has a price.
      if (booking.price() != null) {
        val defaultCurrency = clientConfigUseCase.requireClientConfig().defaultCurrency
        add(
          PaymentInfo(
            tripPrice = booking.price(),
            paymentData = booking.paymentData(),
            voucher = booking.voucher(),
            product = booking.product(),
            customFields = booking.customFields(),
            defaultCurrency = defaultCurrency
          )
        )
      }

      if (booking.product() != null) {
        add(ProductInfo(booking.product()))
      }

      if (bookingPrinter.hasMessageToDriver()) {
        add(
          TripDetailsPresenter.Item.MessageToDriver(
            StringKey.fromId(R.string.summary_message),
            bookingPrinter.getMessageToDriver()
          )
        )
      }

      if (bookingPrinter.hasVehicleIdentification()) {
        val deliveryCompanyInformation = booking.deliveryCompanyInformation()
        val registrationNumber = deliveryCompanyInformation.registrationNumber
        val vehicleId = booking.vehicleId()
        val deliveryCompanyName = booking.deliveryCompanyShortName()
        val vehicleManufacturer = deliveryCompanyInformation.vehicleManufacturer
        val vehicleModel = deliveryCompanyInformation.vehicleModel

        add(
          CarInfo(
            title = bookingPrinter.getCarInfoTitle(),
            description = bookingPrinter.getCarInfoDescription(),
            registrationNumber = registrationNumber,
            vehicleId = vehicleId,
            deliveryCompanyShortName = deliveryCompanyName,
            vehicleManufacturer = vehicleManufacturer,
            vehicleModel = vehicleModel
          )
        )
      }

      val rating = booking.rating()
      // Ratings of 0 or below get no card, which matches the 0 fallback used for the top bar.
      if (rating != null && rating > 0) {
        add(
          TripDetailsPresenter.Item.Rating(
            StringKey.fromKey("summary_rating"),
            rating,
            "todo: add comment",
            "todo: add categories"
          )
        )
      }

      if (bookingPrinter.hasTraveller()) {
        val username = bookingPrinter.getTravellerName()
        val phoneNumber = bookingPrinter.getPhoneNumber()

        add(
          TripDetailsPresenter.Item.TravellerInfo(
            username,
            phoneNumber
          )
        )
      }

      add(
        OptionsButton(
          booking
        )
      )
    }

    view.bookingListChanged(items)
  }

  /**
   * Every caller in this class passes zoom = true. It returns silently without a map, a booking,
   * or a ready card.
   */
  private fun moveCameraToRoute(zoom: Boolean) {
    val mapViewHolder = mapViewHolder ?: return
    val booking = booking ?: return

    if (!cardReady) {
      return
    }

    // A missing route becomes an empty list, so the camera then fits only the address markers.
    val routeCoordinates = MapsUtil.modelToCoordinates(booking.routeCoordinates().orEmpty())
    mapViewHolder.showTripRoute(routeCoordinates, null)

    val locationMarkers = mutableListOf<Coordinate>()
    if (booking.hasFromAddress()) {
      locationMarkers.add(booking.fromAddress().coordinate)
    }
    if (booking.hasViaAddress()) {
      locationMarkers.add(booking.viaAddress().coordinate)
    }
    if (booking.hasToAddress()) {
      locationMarkers.add(booking.toAddress().coordinate)
    }

    if (zoom) {
      // Fits the camera to the route points and the markers together, so endpoints off the route
      // line stay in view.
      mapViewHolder.zoomCameraToArea(routeCoordinates + locationMarkers)
    } else {
      mapViewHolder.moveCameraToArea(routeCoordinates + locationMarkers)
    }
  }

  private fun emailTripDetailsClicked() {
    AnalyticsManager.track(CARD_TAP_EMAIL_TRIP)
    view.showEmailReceiptDialog(userUseCase.requireUser().emailAddress)
  }

  private fun bookReturnClicked() {
    AnalyticsManager.track(CARD_TAP_BOOK_RETURN)

    // The event is tracked even when there is no booking and no dialog opens; the same pattern
    // applies to the click handlers below.
    booking?.id()?.let {
      view.showBookReturnTripDialog(it)
    }
  }

  private fun bookAgainClicked() {
    AnalyticsManager.track(CARD_TAP_BOOK_AGAIN)

    booking?.id()?.let {
      view.showBookAgainDialog(it)
    }
  }

  fun optionsMenuClicked() {
    AnalyticsManager.track(CARD_TAP_BOOK_AGAIN)

    booking?.id()?.let {
      view.showOptionsMenu(it)
    }
  }

  private fun callSupportClicked() {
    AnalyticsManager.track(CARD_TAP_CALL)
    booking?.let {
      view.showCallCustomerServiceDialog(it.companyPhoneNumber(), it.publicOrderId())
    }
  }

  private fun detailsClicked() {
    AnalyticsManager.track(CARD_TAP_DETAILS)

    booking?.id()?.let {
      view.showTripDetailsDialog(it)
    }
  }

  private fun priceClicked() {
    AnalyticsManager.track(CARD_TAP_PAYMENT)

    booking?.id()?.let {
      view.showPriceDetailsDialog(it)
    }
  }

  fun rateTripClicked() {
    booking?.let {
      view.openRateTrip(it)
    }
  }

  /**
   * Marks the trip as no longer accepting feedback by saving an edited copy of the current
   * booking.
   */
  fun onFeedbackSent(showPlayStoreDialog: Boolean) {
    val updateBooking = BookingTrip.fromBooking(booking)
      .setCanLeaveFeedback(false)
      .build()

    addLifeCycleAwareSource(tripUseCase.updateBooking(updateBooking)) { completable ->
      completable.subscribe(Action {
        // The Play Store prompt appears only after the update completes and only when the caller
        // asks for it.
        if (!showPlayStoreDialog) return@Action

        view.showPlayStoreDialog()
      })
    }
  }

  /**
   * Retries the route drawing that moveCameraToRoute skipped while the card was not ready; if the
   * map or booking is still missing, the next booking or setMap covers it.
   */
  fun onCardReady() {
    cardReady = true
    moveCameraToRoute(zoom = true)
  }

  /**
   * The trip id is not used; the description is sent on to the booking flow unchanged.
   */
  override fun onBookTripDialogNextClicked(
    tripId: TripId,
    bookTripDescription: BookTripDescription
  ) {
    view.navigateToBookingFlow(bookTripDescription)
  }

  override fun onEmailReceiptDialogSendButtonClicked(email: String) {
    val tripId = booking?.id() ?: return

    // The disposable from subscribe reports disposed once the send finishes or fails, so a later
    // tap can send again while a tap during a running send is dropped.
    if (emailReceiptDisposable.isDisposed) {
      emailReceiptDisposable =
        tripUseCase.sendActiveBookingConfirmationTo(tripId, email).subscribe(
            { },
            Inform::ignoreError
        )
    }
  }

  override fun onCallSupportActionClicked() = callSupportClicked()

  /**
   * Saves the description so the chosen time can be merged into it when
   * onDateTimeDialogTimeSelected fires.
   */
  override fun showDateTimePickerDialog(
    tripId: TripId,
    bookTripDescription: BookTripDescription
  ) {
    this.bookTripDescription = bookTripDescription
    view.showDateTimePickerDialog()
  }

  fun onMapClick() {
    booking?.id()?.let {
      view.openMap(it)
    }
  }

  override fun onDateTimeDialogTimeSelected(
    selectedTime: DateTime,
    timeType: BookingTimeType
  ) {
    // Guards against a time arriving without a stored description, since reading an unset lateinit
    // property would throw.
    if (!this::bookTripDescription.isInitialized) return

    AnalyticsManager.track(CONFIRM)

    val bookingTime = BookingTime.create(timeType, selectedTime)

    // Builds a new description that keeps the stored route and product and replaces only the
    // booking time.
    val description = BookTripDescription.builder()
      .setBookingTime(bookingTime)
      .setTripRoute(bookTripDescription.tripRoute)
      .setProduct(bookTripDescription.product)
      .build()

    view.navigateToBookingFlow(description)
  }

  override fun onDateTimeDialogCanceled() = Unit //no-op
  override fun onDateTimeDialogDismissed() = Unit //no-op


  /**
   * Screen contract the presenter drives; it never reads state back from the view.
   */
  interface View : MVPView {
    fun updateHeader(
      orderId: String, from: String,
      to: String, viaAddress: String
    )

    fun setTopBarContent(bookingStatus: TripStatus, rating: Int)
    fun bookingListChanged(items: List<TripDetailsPresenter.Item>)
    fun showProgress(show: Boolean)
    fun openMap(tripId: TripId)
    fun showCallCustomerServiceDialog(companyPhoneNumber: String, publicOrderId: String)
    fun openRateTrip(booking: Booking)
    fun showToast(@StringRes stringRes: Int)
    fun showPlayStoreDialog()
    fun showOptionsMenu(tripId: TripId)
    fun showBookAgainDialog(tripId: TripId)
    fun showBookReturnTripDialog(tripId: TripId)
    fun showEmailReceiptDialog(email: String)
    fun showTripDetailsDialog(tripId: TripId)
    fun showPriceDetailsDialog(tripId: TripId)
    fun showDateTimePickerDialog()
    fun navigateToBookingFlow(bookTripDescription: BookTripDescription)
  }

  /**
   * Dagger assisted factory; the SavedStateHandle is supplied when the presenter is created rather
   * than from the graph.
   */
  @AssistedFactory
  interface Factory : AssistedSavedStateViewModelFactory<MenuTripDetailPresenter>
}
