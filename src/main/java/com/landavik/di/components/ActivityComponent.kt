/*
 * Per-activity injector that also exposes every presenter factory keyed by ViewModel class.
 */
package com.landavik.di.components

import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.FragmentInjector
import com.landavik.di.customannotactions.PerActivity
import dagger.Subcomponent
import javax.inject.Provider

@PerActivity
@Subcomponent
interface ActivityComponent : FragmentInjector, ActivityInjector {

    val presenterFactories: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<AssistedSavedStateViewModelFactory<out ViewModel>>>
}
