/*
 * Dagger module that puts one entry, the trip-detail presenter's factory, into the presenter map
 * keyed by class.
 */
package com.landavik.di.modules

import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.PresenterKey
import com.landavik.menu.trips.MenuTripDetailPresenter
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Trip detail: MenuTripDetailPresenter is built from its factory; MenuMapPresenter,
 * TripDetailsPresenter and the list factories are injected through their constructors.
 */
@Module
abstract class TripDetailModule {

    /**
     * This entry is only reached when the map is looked up with MenuTripDetailPresenter::class.
     */
    @Binds
    @IntoMap
    @PresenterKey(MenuTripDetailPresenter::class)
    abstract fun menuTripDetailPresenter(factory: MenuTripDetailPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>
}
