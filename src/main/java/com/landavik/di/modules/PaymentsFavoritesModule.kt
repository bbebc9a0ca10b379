/*
 * Dagger module that binds the payment use case and the address repository to their
 * implementations, one instance each per component, and adds the factories of the payments,
 * favorites and add-favorite presenters to the map of presenter factories. Code that reads that
 * map finds a factory by the presenter's class; each bound implementation must itself be buildable
 * by Dagger.
 */
package com.landavik.di.modules

import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.PresenterKey
import com.landavik.menu.favorites.MenuFavoritesAddPresenter
import com.landavik.menu.favorites.MenuFavoritesPresenter
import com.landavik.menu.payments.MenuPaymentsPresenter
import com.landavik.payment.PaymentUseCase
import com.landavik.payment.PaymentUseCaseImpl
import com.landavik.repositories.AddressRepository
import com.landavik.repositories.AddressRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Module
abstract class PaymentsFavoritesModule {

    /**
     * Singleton scope means the component that installs this module must also be Singleton-scoped,
     * and every PaymentUseCase request then gets the same PaymentUseCaseImpl.
     */
    @Binds
    @Singleton
    abstract fun paymentUseCase(impl: PaymentUseCaseImpl): PaymentUseCase

    @Binds
    @Singleton
    abstract fun addressRepository(impl: AddressRepositoryImpl): AddressRepository

    /**
     * The key is the presenter class, and the value is that presenter's Factory upcast to the
     * shared factory type, so factories of different presenters fit one map.
     */
    @Binds
    @IntoMap
    @PresenterKey(MenuPaymentsPresenter::class)
    abstract fun menuPaymentsPresenter(f: MenuPaymentsPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuFavoritesPresenter::class)
    abstract fun menuFavoritesPresenter(f: MenuFavoritesPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuFavoritesAddPresenter::class)
    abstract fun menuFavoritesAddPresenter(f: MenuFavoritesAddPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>
}
