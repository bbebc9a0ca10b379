/*
 * Backs the deletion screen without performing any deletion itself. deleteClicked and termsClicked
 * only tell the attached View to show the confirmation dialog or to open the terms URL taken from
 * the client config. The presenter is built through Dagger assisted injection: the
 * SavedStateHandle comes from the caller, and every other dependency is injected. appName is read
 * from AppConfig once, at construction.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle
import com.landavik.application.AppConfig
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.network.CoreApiClientInterface
import com.landavik.user.UserUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuDeleteAccountPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val coreApiClientInterface: CoreApiClientInterface,
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val appConfig: AppConfig
) : MVPPresenter<MenuDeleteAccountPresenter.View>(View::class.java),
    TopBarTransitionListener {

    private var registerUserDisposable: Disposable = Disposables.disposed()

    /**
     * The fragment reads this value to fill in the terms link label.
     */
    val appName = appConfig.appName

    override fun attachView(view: View) {
        super.attachView(view)
    }

    fun deleteClicked() {
        view.showDeleteDialog()
    }

    fun termsClicked() {
        // The terms URL is looked up on every tap rather than cached, so it reflects the client
        // config current at tap time.
        view.navigateToTerms(clientConfigUseCase.requireClientConfig().termsUrl)
    }

    /**
     * The contract the fragment implements; the presenter reaches it through the inherited view
     * property.
     */
    interface View : MVPView {
        fun setSaveButtonEnabled(isEnabled: Boolean)
        fun onNameSaved()
        fun navigateToTerms(url: String)
        fun showDeleteDialog()
    }

    /**
     * Dagger generates this factory. Callers supply only the SavedStateHandle.
     */
    @AssistedFactory
    interface Factory :
        AssistedSavedStateViewModelFactory<MenuDeleteAccountPresenter>
}
