/*
 * Binds the framework basics: Context resolves to the Application, and the presenter map is
 * declared.
 */
package com.landavik.di.modules

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.Multibinds

@Module
abstract class FrameworkModule {

    /**
     * Any injected Context is therefore the Application, which lives for the whole process rather
     * than an Activity.
     */
    @Binds
    abstract fun context(application: Application): Context

    /**
     * Declared so the presenter map exists even before any area binds a presenter.
     */
    @Multibinds
    abstract fun presenterFactories(): Map<Class<out ViewModel>, AssistedSavedStateViewModelFactory<out ViewModel>>
}
