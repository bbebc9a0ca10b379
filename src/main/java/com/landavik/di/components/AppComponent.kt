/*
 * Root Dagger graph of the app, built once from the Application and seven modules; activity-level
 * graphs are created from it.
 */
package com.landavik.di.components

import android.app.Application
import com.landavik.di.modules.FrameworkModule
import com.landavik.di.modules.NetworkModule
import com.landavik.di.modules.PaymentsFavoritesModule
import com.landavik.di.modules.ProfileModule
import com.landavik.di.modules.StartModule
import com.landavik.di.modules.TripDetailModule
import com.landavik.di.modules.TripsModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        FrameworkModule::class,
        NetworkModule::class,
        StartModule::class,
        TripsModule::class,
        TripDetailModule::class,
        PaymentsFavoritesModule::class,
        ProfileModule::class
    ]
)
interface AppComponent {

    fun activityComponent(): ActivityComponent

    @Component.Factory
    interface Factory {
        /**
         * This Application also serves as the graph's Context.
         */
        fun create(@BindsInstance application: Application): AppComponent
    }
}
