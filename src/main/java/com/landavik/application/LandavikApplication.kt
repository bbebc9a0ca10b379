/*
 * Builds the app-wide Dagger component in onCreate; BaseActivity reads appComponent from here to
 * create each activity's component.
 */
package com.landavik.application

import android.app.Application
import com.landavik.di.components.AppComponent
import com.landavik.di.components.DaggerAppComponent

class LandavikApplication : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.factory().create(this)
    }
}
