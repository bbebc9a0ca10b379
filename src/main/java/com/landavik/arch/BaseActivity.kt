/*
 * Base for activities whose fragments are injected from a per-activity Dagger component.
 */
package com.landavik.arch

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.landavik.application.LandavikApplication
import com.landavik.di.InjectableFragment
import com.landavik.di.components.ActivityComponent
import com.landavik.di.components.ActivityInjector

/**
 * Creates the per-activity component and injects the activity before super.onCreate, so
 * fragments restored by super.onCreate already find it. Every InjectableFragment attached to this
 * activity (also nested ones) receives the component through accept().
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var activityComponent: ActivityComponent
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // The application must be LandavikApplication with appComponent already set; otherwise the
        // cast or the lateinit read throws.
        activityComponent = (application as LandavikApplication).appComponent.activityComponent()
        onInject(activityComponent)
        // The true flag makes the callback recursive, so fragments in child fragment managers are
        // injected too, before their own onAttach runs.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                (f as? InjectableFragment)?.accept(activityComponent)
            }
        }, true)
        // Called last, so the component and the callback exist before any restored fragment
        // attaches.
        super.onCreate(savedInstanceState)
    }

    open fun onInject(activityInjector: ActivityInjector) {}
}
