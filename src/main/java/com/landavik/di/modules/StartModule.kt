/*
 * Dagger module that registers the first menu screen's presenter factory in the presenter map and
 * binds DiscountUseCase to its implementation.
 */
package com.landavik.di.modules

import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.PresenterKey
import com.landavik.discount.usecase.DiscountUseCase
import com.landavik.discount.usecase.DiscountUseCaseImpl
import com.landavik.menu.MenuInitialPresenter
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

/**
 * Start: the menu's first screen and the discount use case it shares with the profile screens.
 */
@Module
abstract class StartModule {

    /**
     * This is the factory for the screen that MenuActivity opens first.
     */
    @Binds
    @IntoMap
    @PresenterKey(MenuInitialPresenter::class)
    abstract fun menuInitialPresenter(factory: MenuInitialPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    /**
     * One DiscountUseCaseImpl per Singleton component, so the start and discount screens share a
     * single instance.
     */
    @Binds
    @Singleton
    abstract fun discountUseCase(discountUseCase: DiscountUseCaseImpl): DiscountUseCase
}
