/*
 * Drives the edit-name screen: on attach it hands the view the current user, and on save it checks
 * the user's email through the client API, then updates the stored user's first and last name from
 * a parsed full name. While a save runs, the loader is shown and the save button is disabled. Both
 * are restored when the chain ends, on success or failure. The view must be attached before
 * saveClicked, since every step calls it.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.login.UserIDType
import com.landavik.network.ClientApi
import com.landavik.user.FullName
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuProfileEditNamePresenter @AssistedInject constructor(
    val userUseCase: UserUseCase,
    private val clientApi: ClientApi,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuProfileEditNamePresenter.View>(MenuProfileEditNamePresenter.View::class.java),
    TopBarTransitionListener {

    interface View : MVPView {
        fun setProfileUser(userEntity: UserEntity?)
        fun setSaveButtonEnabled(isEnabled: Boolean)
        fun showLoader()
        fun hideLoader()
        fun showError()
        fun onNameSaved()
    }

    /**
     * Starts disposed so the first saveClicked passes the guard; a running subscription blocks
     * repeated saves until it finishes.
     */
    private var updateNameDisposable: Disposable = Disposables.disposed()

    override fun attachView(view: MenuProfileEditNamePresenter.View) {
        super.attachView(view)
        view.setProfileUser(userUseCase.getUser())
    }

    fun saveClicked(nameString: String) {
        val name = FullName(nameString)
        if (!updateNameDisposable.isDisposed) return
        view.showLoader()
        view.setSaveButtonEnabled(false)
        updateNameDisposable = clientApi
            .userExists(
                userUseCase.getUser()!!.emailAddress,
                UserIDType.EMAIL
            )
            .flatMap {
                // The value emitted by userExists is not inspected; any emission leads to the
                // update, while an error goes straight to onUpdateUserFailure.
                userUseCase.updateUser {
                    it.copy(firstName = name.first, lastName = name.last)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.hideLoader()
                view.setSaveButtonEnabled(true)
            }
            .subscribe({
                view.onNameSaved()
            }, ::onUpdateUserFailure)
    }

    /**
     * Records the analytics event first, then tells the view to show its error.
     */
    private fun onUpdateUserFailure(throwable: Throwable) {
        // track signup fail
        AnalyticsManager.track(AnalyticsKey.SIGNUP_FAIL, "email")
        view.showError()
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuProfileEditNamePresenter>
}
