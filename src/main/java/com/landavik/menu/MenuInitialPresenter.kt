/*
 * Drives the initial menu screen: it shows either a profile entry or a login entry depending on
 * the current user, and switches every menu entry between enabled and disabled. It also reacts to
 * the dialogs it opens from the profile entry. One flag, interactionEnabled, sets the enabled
 * state of each item the presenter renders; top-bar transitions, navigation taps and user updates
 * all change it through setInteractionEnabled. Profile updates arrive only after
 * subscribeOnUserInfo is called, and onCleared disposes that subscription. The discount lookup and
 * logout run through addLifeCycleAwareSource, and a single Disposable keeps discount lookups from
 * overlapping.
 */
package com.landavik.menu

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Discount
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.ClientConfigUseCase
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.discount.usecase.DiscountUseCase
import com.landavik.login.LoginUseCase
import com.landavik.menu.logout.LogoutActivity
import com.landavik.network.UserCredentialProvider
import com.landavik.tools.LifeCycleAwareSource
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.user.profile.UserActionsDialog

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import com.landavik.error.Inform

class MenuInitialPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val loginUseCase: LoginUseCase,
    private val userCredentialProvider: UserCredentialProvider,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val discountUseCase: DiscountUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuInitialPresenter.View>(MenuInitialPresenter.View::class.java), TopBarTransitionListener,
    UserActionsDialog.Delegate, ActiveDiscountDialog.Delegate, AddCampaignCodeDialog.Delegate {

    interface View : MVPView {

        fun setHistoryState(viewState: ViewState)
        fun setPaymentState(viewState: ViewState)
        fun setFavoriteState(viewState: ViewState)
        fun setHelpState(viewState: ViewState)
        fun setLoginState(viewState: ViewState?)
        fun setProfileState(viewState: ViewState?)

        fun navigateTo(target: NavigationTarget)
        fun navigateToRegisterFlow(clearBackStack: Boolean)
        fun navigateToLogoutFlow()

        @Suppress("ClassName")
        sealed class NavigationTarget {
            object History : NavigationTarget()
            object Payment : NavigationTarget()
            object Favorite : NavigationTarget()
            object Help : NavigationTarget()
            object About : NavigationTarget()
        }

        fun showEditProfileDialog()
        fun showDiscountDialog(discount: Discount, campaignEnabled: Boolean)
        fun showAddCampaignCodeDialog()
        fun showProfileInfoDialog(user: UserEntity, showDiscountUserAction: Boolean)
        fun showLoader(show: Boolean)
    }

    /**
     * Holds only the user-stream subscription; it is disposed in onCleared, so a
     * subscribeOnUserInfo call after that adds nothing live.
     */
    private var disposables = CompositeDisposable()
    /**
     * Starts true, so a setInteractionEnabled(true) call before any disable returns early without
     * rendering anything.
     */
    private var interactionEnabled = true
    /**
     * Evaluated on the first setInteractionEnabled call that gets past the early return, so client
     * config must be available by then; the result is then fixed for this presenter's lifetime.
     */
    private val showHelp by lazy {
        clientConfigUseCase.requireClientConfig().run {
            faqUrl.isNotEmpty() || contactPhone.isNotEmpty() || contactEmail.isNotEmpty()
        }
    }
    /**
     * Starts already disposed so the first onClickDiscount proceeds; while a lookup is pending it
     * is not disposed and blocks further requests.
     */
    private var discountDisposable: Disposable = Disposables.disposed()

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuInitialPresenter>

    /**
     * Nothing in this class calls this, so the view must trigger it; emissions are handled on the
     * main thread and errors go to Inform.assertNeverError.
     */
    fun subscribeOnUserInfo() {
        disposables.addAll(userUseCase.userStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user: UserEntity ->
                onUserChanged(user)
            }) { throwable: Throwable ->
                Inform.assertNeverError(
                    throwable
                )
            })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    override fun onTransitionStarted() {
        super.onTransitionStarted()
        setInteractionEnabled(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)
        setInteractionEnabled(true)
    }

    /**
     * Picks the first non-empty source in order: an empty user gives "", then full name, email and
     * finally the phone number formatted as national. For example, a null name with email "a@b"
     * yields "a@b"; a phone that fails to format gives "".
     */
    private fun getProfileText(user: UserEntity): String {
        return when {
            user.isEmptyUser -> {
                ""
            }
            !user.fullName.isNullOrEmpty() -> {
                user.fullName!!
            }
            !user.emailAddress.isNullOrEmpty() -> {
                user.emailAddress
            }
            user.availablePhoneNumber != null -> {
                PhoneNumbersHelper.formatPhoneNumberAsNational(user.availablePhoneNumber) ?: ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The false-then-true pair forces a full repaint of every item when interaction was enabled.
     * The final setInteractionEnabled(true) repaints the profile from userUseCase.requireUser(),
     * and interaction always ends up enabled, even if a transition had disabled it.
     */
    private fun onUserChanged(user: UserEntity) {
        setInteractionEnabled(false)
        updateLoginProfile(user)
        setInteractionEnabled(true)
    }

    /**
     * An empty profile text hides the profile entry and shows login instead; either visible entry
     * takes the current interactionEnabled value.
     */
    private fun updateLoginProfile(user: UserEntity) {
        val profileText = getProfileText(user)
        if (profileText.isEmpty()) {
            view.setProfileState(ViewState.Gone)
            view.setLoginState(ViewState.enabledStatic(interactionEnabled))
        } else {
            view.setProfileState(ViewState.enabledText(interactionEnabled, profileText))
            view.setLoginState(ViewState.Gone)
        }
    }

    private fun setInteractionEnabled(enabled: Boolean) {
        // Skipping unchanged values avoids redundant repaints and the requireUser() call below.
        if (enabled == interactionEnabled) {
            return
        }
        interactionEnabled = enabled
        val state = ViewState.enabledStatic(enabled)
        view.setHistoryState(state)
        view.setPaymentState(state)
        view.setFavoriteState(state)
        // Help stays Gone whenever the client config has no FAQ URL, phone or email, whatever the
        // enabled state.
        view.setHelpState(if (showHelp) state else ViewState.Gone)
        updateLoginProfile(userUseCase.requireUser())
    }

    /**
     * Interaction is disabled before navigating so a second tap cannot start another navigation;
     * onTransitionEnded or a user update enables it again.
     */
    fun historyClicked() {
        AnalyticsManager.track(AnalyticsKey.TRIPS_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.History)
    }

    fun paymentClicked() {
        AnalyticsManager.track(AnalyticsKey.PAYMENTS_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.Payment)
    }

    fun favoriteClicked() {
        AnalyticsManager.track(AnalyticsKey.FAVORITES_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.Favorite)
    }

    fun helpClicked() {
        AnalyticsManager.track(AnalyticsKey.FAQ_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.Help)
    }

    fun aboutClicked() {
        AnalyticsManager.track(AnalyticsKey.ABOUT_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.About)
    }

    /**
     * Unlike the other entries, login does not disable interaction before opening the register
     * flow, which keeps the back stack (false).
     */
    fun loginClicked() {
        AnalyticsManager.track(AnalyticsKey.LOGIN_TAP)
        view.navigateToRegisterFlow(false)
    }

    fun profileClicked() {
        AnalyticsManager.track(AnalyticsKey.PROFILE_TAP)
        val user = userUseCase.requireUser()
        val clientConfig = clientConfigUseCase.requireClientConfig()
        // With taxi cards enabled, discountLevel 2 and campaigns disabled, hasDiscountBalance is
        // true, so adding a campaign code is still offered.
        val hasDiscountBalance: Boolean = clientConfig.taxiCardsEnabled && user.discountLevel > 0
        val addCampaignCodeAllowed: Boolean = clientConfig.campaignsEnabled || hasDiscountBalance
        view.showProfileInfoDialog(user, addCampaignCodeAllowed)
    }

    /**
     * User is going to update the profile
     */
    override fun onClickEditProfile() {
        view.showEditProfileDialog()
    }

    /**
     * User is going to check discounts
     */
    override fun onClickDiscount() {
        // Returns while an earlier lookup is still pending, so repeated taps send one request.
        if (!discountDisposable.isDisposed) {
            return
        }
        view.showLoader(true)
        discountDisposable = addLifeCycleAwareSource(
            discountUseCase.getActiveDiscount(),
            object : LifeCycleAwareSource.SingleSubscriber<Discount> {
                override fun onSuccess(discount: Discount) {
                    view.showLoader(false)
                    view.showDiscountDialog(discount, clientConfigUseCase.requireClientConfig().campaignsEnabled)
                }

                // On failure the loader is hidden and no dialog or message is shown.
                override fun onError(throwable: Throwable) {
                    view.showLoader(false)
                }
            }
        )
    }

    /**
     * User is going to logout
     */
    override fun onClickSignOut() {
        val userCredentials = userCredentialProvider.userCredentials
        val user = userUseCase.requireUser()
        // When shouldShow is false, the presenter logs out directly. Only on completion does it
        // open the register flow with the back stack cleared.
        if (LogoutActivity.shouldShow(user, userCredentials)) {
            view.navigateToLogoutFlow()
        } else {
            addLifeCycleAwareSource(
                loginUseCase.logoutUser(),
                object : LifeCycleAwareSource.CompletableSubscriber {
                    override fun onComplete() {
                        view.navigateToRegisterFlow(true)
                    }
                }
            )
        }
    }

    override fun onAddCampaignCodeClicked() {
        view.showAddCampaignCodeDialog()
    }

    /**
     * Re-opens the discount dialog with the newly activated discount, reading the campaign flag
     * from client config again.
     */
    override fun onDiscountActivated(discount: Discount) {
        val clientConfig = clientConfigUseCase.requireClientConfig()
        val isCampaignEnabled = clientConfig.campaignsEnabled
        view.showDiscountDialog(discount, isCampaignEnabled)
    }
}
