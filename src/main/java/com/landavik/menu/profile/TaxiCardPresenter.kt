/*
 * Runs the flow that activates a discount code. The view hands in a code, and the presenter calls
 * the discount use case. It shows a loader while the request runs, then reports success or failure
 * back to the view and logs a matching analytics event. One subscription field marks whether a
 * request is in flight, and clearing the presenter disposes it.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Discount
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.discount.usecase.DiscountUseCase
import com.landavik.user.UserUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class TaxiCardPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val discountUseCase: DiscountUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<TaxiCardPresenter.View>(TaxiCardPresenter.View::class.java), TopBarTransitionListener {

  interface View : MVPView {
    fun showLoader()
    fun hideLoader()

    fun onDiscountActivated(discount: Discount, campaignsEnabled: Boolean)

    fun onSubmitError(throwable: Throwable, code: String)
  }

  /**
   * Built through an assisted factory so the SavedStateHandle can be passed in at creation while
   * the use cases come from injection.
   */
  @AssistedFactory
  interface Factory : AssistedSavedStateViewModelFactory<TaxiCardPresenter>

  // region Lifecycle

  private var disposable: Disposable = Disposables.disposed()

  override fun onCleared() {
    super.onCleared()

    /**
     * Disposing here ends any activation still running when the presenter is cleared.
     */
    disposable.dispose()
  }

  // endregion Lifecycle

  // region Interface

  fun onAddClicked(code: String) {
    // The field starts disposed and RxJava lambda observers mark themselves disposed when they
    // terminate, so this guard lets a new activation start only when none is running; repeated
    // taps during a request are ignored.
    if (disposable.isDisposed) {
      view.showLoader()
      // Results are moved to the main thread before doFinally, so hideLoader runs there after
      // success or error and the view callbacks below touch UI on that thread.
      disposable = discountUseCase.activateDiscount(code)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { view.hideLoader() }
        .subscribe(
          { onDiscountActivated(it) },
          { error -> onSubmitError(error, code) },
        )
    }
  }

  // endregion Interface

  // region Logic

  private fun onDiscountActivated(discount: Discount) {
    AnalyticsManager.track(AnalyticsKey.CAMPAIGN_ADD)
    // The campaigns flag is read from the client config at the moment of success, not when the
    // request started.
    view.onDiscountActivated(discount, clientConfigUseCase.requireClientConfig().campaignsEnabled)
  }

  private fun onSubmitError(throwable: Throwable, code: String) {
    // The failed code is passed back so the view can show it with the error.
    AnalyticsManager.track(AnalyticsKey.CAMPAIGN_ADD_FAIL)
    view.onSubmitError(throwable, code)
  }

  // endregion Logic
}
