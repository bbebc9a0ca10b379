/*
 * Fragment base that receives Dagger injection from BaseActivity and hands out presenters as
 * lazily created ViewModels bound to each of its view lifecycles.
 */
package com.landavik.arch

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import kotlin.reflect.KClass

/**
 * Base of the menu screens. Presenters are fragment-scoped ViewModels built by the presenter's
 * Dagger factory, so they survive recreation. A presenter gets its view once per fragment view:
 * attached when the view lifecycle is created (after onViewCreated has run) and detached when it
 * is destroyed (before onDestroyView).
 */
abstract class BaseFragment : Fragment(), InjectableFragment {

    /**
     * Called from BaseActivity's pre-attach callback, so onInject runs before this fragment's
     * onAttach.
     */
    override fun accept(fragmentInjector: FragmentInjector) = onInject(fragmentInjector)

    override fun onInject(fragmentInjector: FragmentInjector) {}

    /**
     * Called for every fragment attached to the child fragment manager, also for restored ones.
     */
    open fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here because child fragments are restored in onCreate.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            onFragmentAttachedToChildFragmentManager(fragment)
        }
    }

    /**
     * The provider runs at every view ON_CREATE, so it may return an object that belongs to the
     * current view.
     */
    inline fun <reified P : MVPPresenter<*>> mvpPresenters(noinline viewProvider: () -> MVPView): Lazy<P> =
        mvpPresenters(P::class, viewProvider)

    /**
     * The fragment itself must implement V; the reified cast runs at attach time and throws
     * ClassCastException there if it does not.
     */
    inline fun <reified P : MVPPresenter<V>, reified V : MVPView> mvpPresenter(): Lazy<P> =
        mvpPresenters(P::class) { this as V }

    /**
     * Attaches this same fixed object for every view lifecycle of the fragment.
     */
    inline fun <reified P : MVPPresenter<*>> mvpPresenterViewModel(view: MVPView): Lazy<P> =
        mvpPresenters(P::class) { view }

    /**
     * Each non-null view lifecycle owner gets an observer that reads presenter.value, so the
     * presenter is created no later than the first view, even if the fragment never reads it.
     */
    fun <P : MVPPresenter<*>> mvpPresenters(presenterClass: KClass<P>, viewProvider: () -> MVPView): Lazy<P> {
        val presenter = lazy(LazyThreadSafetyMode.NONE) { createPresenter(presenterClass) }
        viewLifecycleOwnerLiveData.observe(this) { viewLifecycleOwner ->
            viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                @Suppress("UNCHECKED_CAST")
                val mvpPresenter = presenter.value as MVPPresenter<MVPView>
                // Example: on rotation the old view lifecycle sends ON_DESTROY, which detaches,
                // and the new one sends ON_CREATE, which attaches, while the same ViewModel
                // presenter lives on.
                when (event) {
                    Lifecycle.Event.ON_CREATE -> mvpPresenter.attachView(viewProvider())
                    Lifecycle.Event.ON_DESTROY -> mvpPresenter.detachView()
                    else -> Unit
                }
            })
        }
        return presenter
    }

    private fun <P : ViewModel> createPresenter(presenterClass: KClass<P>): P {
        // The host must be a BaseActivity; a class with no bound factory fails checkNotNull with
        // its name.
        val presenterFactories = (requireActivity() as BaseActivity).activityComponent.presenterFactories
        // The arguments become the default values of the SavedStateHandle that the presenter
        // factory receives.
        val factory = object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                val presenterFactory = checkNotNull(presenterFactories[modelClass]) { "No presenter factory bound for $modelClass" }
                return modelClass.cast(presenterFactory.get().create(handle))!!
            }
        }
        return ViewModelProvider(this, factory).get(presenterClass.java)
    }
}
