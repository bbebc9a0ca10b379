/*
 * Keeps the profile edit menu in step with the stored user. On attach and after each finished top
 * bar transition, it reads userUseCase.user again and passes it to the view. Each row click goes
 * straight back to the view as a navigation call. The presenter keeps no copy of the user, so the
 * view always shows what the use case holds at that moment.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle

import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Presenter of the profile edit menu. The rows are rebuilt from the stored user whenever the view
 * attaches or a top bar transition ends, so a change saved on an edit screen shows on return.
 */
class MenuProfileEditPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuProfileEditPresenter.View>(MenuProfileEditPresenter.View::class.java),
    TopBarTransitionListener {

    /**
     * setProfileUser can receive null, so the view must handle the case where no user is stored.
     */
    interface View : MVPView {
        fun setProfileUser(userEntity: UserEntity?)
        fun navigateEditName()
        fun navigateEditPhone()
        fun navigateAddEmail()
        fun navigateEditPassword()
    }

    override fun attachView(view: View) {
        super.attachView(view)
        view.setProfileUser(userUseCase.user)
    }

    /**
     * This is the same read as in attachView, so after the transition back from an edit screen the
     * menu shows the value that was just saved.
     */
    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // The view is already gone, so there is nothing to update.
        if (viewDestroyed) return
        view.setProfileUser(userUseCase.user)
    }

    fun editNameClicked() {
        view.navigateEditName()
    }

    fun editPhoneClicked() {
        view.navigateEditPhone()
    }

    fun addEmailClicked() {
        view.navigateAddEmail()
    }

    fun editPasswordClicked() {
        view.navigateEditPassword()
    }

    /**
     * Dagger provides the use case from its graph, and the caller passes in the SavedStateHandle.
     */
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuProfileEditPresenter>
}
