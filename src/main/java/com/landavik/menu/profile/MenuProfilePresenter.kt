/*
 * Runs the profile menu. Each click tracks an analytics event and then tells the view to navigate
 * or show a dialog. Some choices depend on data: the user's email decides the sign-out path, the
 * first active-trips emission decides the delete-account path, and the active discount decides the
 * taxi card path. Top bar transition callbacks turn the version row off and on while refreshing
 * the user. The class also serves as the delegate for both discount dialogs and is built through
 * an assisted factory that supplies the SavedStateHandle.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle
import com.landavik.BuildConfig
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Discount
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.discount.usecase.DiscountUseCase
import com.landavik.error.Inform
import com.landavik.tools.LifeCycleAwareSource
import com.landavik.trips.TripUseCase
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.Translate
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuProfilePresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val discountUseCase: DiscountUseCase,
    private val tripUseCase: TripUseCase,
    private val translate: Translate,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuProfilePresenter.View>(View::class.java), AddCampaignCodeDialog.Delegate, ActiveDiscountDialog.Delegate,
        TopBarTransitionListener {

    private var updateUserDisposable: Disposable = Disposables.disposed()

    /**
     * Each call pushes the current user (possibly null) and the version text, built from
     * about_version_format and VERSION_NAME. The enable flag only sets the enabled state of the
     * version row.
     */
    private fun enableInteraction(enable: Boolean) {
        view.setProfileUser(userUseCase.user)
        val version = translate.fromId(R.string.about_version_format, BuildConfig.VERSION_NAME)
        view.setVersionState(ViewState.enabledText(enable, version))
    }

    // TopBar transition callbacks
    override fun onTransitionStarted() {
        enableInteraction(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // A transition that destroyed the view leaves nothing to refresh.
        if (viewDestroyed) return
        enableInteraction(true)
    }

    fun legalClicked() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_LEGAL)
        view.navigateToLegal()
    }
    fun notificationClicked() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_NOTIFICATIONS)
        view.navigateToNotification()
    }

    fun deleteAccountClicked(){
        // take(1) reads only the first emission of active trips. An empty list opens account
        // deletion, any trips show the info dialog, and errors are passed to Inform.ignoreError.
        tripUseCase.activeTripsStream
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe({trips ->
                if (trips.isEmpty()) {
                    view.navigateToDeleteAccount()
                } else {
                    view.showDeleteAccountCancellationTripsInfoDialog()
                }
            }, {
                Inform.ignoreError(it)
            })
    }

    fun signOutClicked() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_LEGAL)
        // A null user, a null email and an empty email all count as empty, so those users are sent
        // to add an email instead of seeing the sign-out dialog.
        val emailAddressEmpty = userUseCase.user?.emailAddress.isNullOrEmpty()
        if (emailAddressEmpty) {
            view.navigateToLogoutAddEmail()
        } else {
            view.showSignoutDialog()
        }
    }

    fun taxiCardClicked() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_TAXI_CARD)
        // Subscription is handled by addLifeCycleAwareSource; the transform only adds side effects
        // to the discount Single.
        addLifeCycleAwareSource(discountUseCase.activeDiscount, object: LifeCycleAwareSource.SingleSubscriber<Discount> {
            override fun subscribe(single: Single<Discount>): Single<Discount> {
                return single
                    .doFinally {  }
                    .doOnSuccess { discount ->
                        val campaignsEnabled = clientConfigUseCase.requireClientConfig().campaignsEnabled
                        view.navigateTaxiCard(discount, campaignsEnabled)
                    }
                    .doOnError {
                        // Fall back to the add campaign code dialog
                        view.showAddCampaignCodeDialog()
                    }
            }
        })
    }

    /**
     * Copies the version name to the clipboard and confirms it by showing the same text in a
     * snack.
     */
    fun versionClicked() {
        view.saveToClipboard(BuildConfig.VERSION_NAME)
        view.showSnack(BuildConfig.VERSION_NAME)
    }

    // Discount dialog delegates
    override fun onDiscountActivated(discount: Discount) {
        // Leads to the same taxi card destination as the success path of taxiCardClicked once a
        // discount is activated from the dialog.
        view.navigateTaxiCard(discount, clientConfigUseCase.requireClientConfig().campaignsEnabled)
    }

    override fun onAddCampaignCodeClicked() {
        view.showAddCampaignCodeDialog()
    }

    interface View: MVPView {
        fun setProfileUser(userEntity: UserEntity?)
        fun setVersionState(viewState: ViewState)
        fun navigateTaxiCard(discount: Discount, campaignsEnabled: Boolean)
        fun navigateToLegal()
        fun navigateToNotification()
        fun navigateToLogoutAddEmail()
        fun navigateToDeleteAccount()
        fun showDeleteAccountCancellationTripsInfoDialog()
        fun showSignoutDialog()
        fun saveToClipboard(version: String)
        fun showSnack(text: String)
        fun showAddCampaignCodeDialog()
        fun navigateToUserAgreement(url: String)
        fun navigateToTravelTerms(url:String)
        fun navigateToBusiness(url:String)
    }

    /**
     * Dagger injects the use cases and Translate; only the SavedStateHandle is passed in when the
     * presenter is created.
     */
    @AssistedFactory
    interface Factory: AssistedSavedStateViewModelFactory<MenuProfilePresenter>
}
