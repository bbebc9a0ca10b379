/*
 * Dagger module for the trips list: it binds the trip use case and the booking repository as
 * component-wide singletons and registers the trips presenter's factory in the presenter map.
 */
package com.landavik.di.modules

import androidx.lifecycle.ViewModel
import com.landavik.booking.repository.BookingRepository
import com.landavik.booking.repository.BookingRepositoryImpl
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.PresenterKey
import com.landavik.menu.trips.MenuTripsPresenter
import com.landavik.trips.TripUseCase
import com.landavik.trips.TripUseCaseImpl
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Module
abstract class TripsModule {

    /**
     * Every TripUseCase injection within the component gets the same TripUseCaseImpl.
     */
    @Binds
    @Singleton
    abstract fun tripUseCase(impl: TripUseCaseImpl): TripUseCase

    /**
     * BookingRepositoryImpl is shared the same way, so all its callers see one repository
     * instance.
     */
    @Binds
    @Singleton
    abstract fun bookingRepository(impl: BookingRepositoryImpl): BookingRepository

    /**
     * The map key MenuTripsPresenter::class is how this factory is found.
     */
    @Binds
    @IntoMap
    @PresenterKey(MenuTripsPresenter::class)
    abstract fun menuTripsPresenter(f: MenuTripsPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>
}
