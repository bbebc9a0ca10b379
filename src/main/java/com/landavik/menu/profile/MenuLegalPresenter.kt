/*
 * Handles taps on the legal menu screen: each tap records an analytics event and then asks the
 * attached view to open either the licenses screen or the user agreement page. The agreement URL
 * comes from the client configuration at tap time, so a view must be attached before either click
 * handler runs. Instances are built through the assisted factory, which supplies the saved-state
 * handle.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuLegalPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val clientConfigUseCase: ClientConfigUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
    ) : MVPPresenter<MenuLegalPresenter.View>(View::class.java), TopBarTransitionListener {

    private var updateUserDisposable: Disposable = Disposables.disposed()

    interface View : MVPView {
        fun navigateToLicenses()
        fun navigateToUserAgreement(url: String)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)
    }

    override fun onTransitionStarted() {
        super.onTransitionStarted()
    }

    fun licensesClicked() {
        AnalyticsManager.track(AnalyticsKey.LICENSES_TAP)
        view.navigateToLicenses()
    }

    fun userAgreementClicked() {
        AnalyticsManager.track(AnalyticsKey.TCS_TAP)
        // The terms URL is fetched on each tap rather than stored, so the view gets whatever value
        // the configuration holds at that moment.
        view.navigateToUserAgreement(clientConfigUseCase.requireClientConfig().termsUrl)
    }
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuLegalPresenter>
}
