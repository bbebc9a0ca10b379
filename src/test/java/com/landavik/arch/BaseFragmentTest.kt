/*
 * Checks BaseFragment's presenter wiring inside a real Robolectric activity. setUp replaces the
 * application's AppComponent with reflection proxies, so the fragment's presenter lookup finds a
 * factory for TestPresenter. TestActivity adds one TestFragment and the test recreates the
 * activity. The counting TestPresenter and the flag in TestFragment then show which views were
 * attached, how often a view was detached and whether injection came first.
 */
package com.landavik.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.landavik.R
import com.landavik.application.LandavikApplication
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.FragmentInjector
import com.landavik.di.components.ActivityComponent
import com.landavik.di.components.AppComponent
import java.lang.reflect.Proxy
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A presenter outlives its fragment across recreation, is attached once per view after
 * onViewCreated, and the fragment is injected before its onCreate.
 */
@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    interface TestView : MVPView

    class TestPresenter : MVPPresenter<TestView>(TestView::class.java) {
        /**
         * Every view passed to attachView, in order; the test expects the first fragment and then
         * the recreated one.
         */
        val attached = mutableListOf<TestView>()
        var detached = 0

        override fun attachView(view: TestView) {
            super.attachView(view)
            attached += view
        }

        override fun detachView() {
            super.detachView()
            detached++
        }
    }

    class TestFragment : BaseFragment(), TestView {
        val presenter: TestPresenter by mvpPresenters { this }
        var injectedBeforeCreate = false
        private var injected = false

        override fun onInject(fragmentInjector: FragmentInjector) {
            injected = true
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Reads the flag after super.onCreate, so it is true only if onInject had already run
            // by then.
            injectedBeforeCreate = injected
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            View(requireContext())
    }

    class TestActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.LandavikTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
            // After recreation the FragmentManager restores the fragment itself; adding another
            // here would put two fragments in the container.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(CONTAINER_ID, TestFragment()).commitNow()
            }
        }
    }

    @Before
    fun setUp() {
        val factory = object : AssistedSavedStateViewModelFactory<TestPresenter> {
            // Ignores the SavedStateHandle and gives a fresh presenter on each call, so assertSame
            // below proves the presenter was kept rather than created again.
            override fun create(savedStateHandle: SavedStateHandle) = TestPresenter()
        }
        val presenterFactories: Map<Class<out ViewModel>, Provider<AssistedSavedStateViewModelFactory<out ViewModel>>> =
            mapOf(TestPresenter::class.java to Provider { factory })
        // The ActivityComponent proxy answers only getPresenterFactories, whose map is keyed by
        // presenter class; every other method returns null.
        val activityComponent = proxy(ActivityComponent::class.java) { name ->
            if (name == "getPresenterFactories") presenterFactories else null
        }
        // The AppComponent proxy returns the activity component for any method called on it.
        val appComponent = proxy(AppComponent::class.java) { activityComponent }
        (RuntimeEnvironment.getApplication() as LandavikApplication).appComponent = appComponent
    }

    @Test
    fun presenterSurvivesRecreationAndFollowsTheView() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val first = controller.get().supportFragmentManager.findFragmentById(CONTAINER_ID) as TestFragment
        val presenter = first.presenter
        assertTrue(first.injectedBeforeCreate)
        assertSame(first, presenter.view)

        controller.recreate()
        val second = controller.get().supportFragmentManager.findFragmentById(CONTAINER_ID) as TestFragment

        assertNotSame(first, second)
        assertTrue(second.injectedBeforeCreate)
        assertSame(presenter, second.presenter)
        // One attach per fragment, plus one detach for the first view when it was destroyed during
        // recreation.
        assertEquals(listOf<TestView>(first, second), presenter.attached)
        assertEquals(1, presenter.detached)
        assertSame(second, presenter.view)
    }

    /**
     * Builds a dynamic proxy of the interface that answers every call by method name alone and
     * ignores the arguments.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    private companion object {
        const val CONTAINER_ID = 0x7f0a7001
    }
}
