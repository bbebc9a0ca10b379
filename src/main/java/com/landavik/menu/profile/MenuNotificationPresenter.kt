/*
 * Keeps the push-notification toggle in step with the stored user. The flag is read from the user
 * when the presenter is built and again on each attachView, and it is shown to the view when the
 * top-bar transition starts. When the switch is flipped, the flag changes right away and the save
 * runs in the background. If that save fails, both the flag and the displayed switch go back to
 * the previous value.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuNotificationPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
    ) : MVPPresenter<MenuNotificationPresenter.View>(View::class.java), TopBarTransitionListener {

    private var updateUserDisposable: Disposable = Disposables.disposed()
    var wantPushNotification = userUseCase.requireUser().wantPushNotification
        private set

    interface View : MVPView {
        fun displayNotificationStatus(isEnabled : Boolean)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // Rereading on attach means a view that attaches later sees the currently stored
        // preference rather than the one captured at construction.
        wantPushNotification = userUseCase.requireUser().wantPushNotification
    }

    override fun onTransitionStarted() {
        super.onTransitionStarted()
        view.displayNotificationStatus(wantPushNotification)
    }

    fun pushCheckChanged(checked: Boolean) {
        if (checked) {
            AnalyticsManager.track(AnalyticsKey.ACTIVATE_PUSH)
        } else {
            AnalyticsManager.track(AnalyticsKey.DEACTIVATE_PUSH)
        }

        wantPushNotification = checked
        // Disposing the earlier save first drops its callbacks, so a late failure from an older
        // toggle cannot undo a newer choice; for example, flipping on then off quickly leaves only
        // the off request able to revert the switch.
        updateUserDisposable.dispose()
        updateUserDisposable = userUseCase.updateUser { it.copy(wantPushNotification = checked) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                }, {
                    // The success callback is empty because the flag was already set before the
                    // request; on failure the previous value is simply !checked, restored in both
                    // the field and the view.
                    wantPushNotification = !checked
                    view.displayNotificationStatus(!checked)
                })
    }
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuNotificationPresenter>
}
