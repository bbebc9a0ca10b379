/*
 * Base presenter kept as a ViewModel. It swaps between the attached view and a do-nothing proxy,
 * and keeps its Rx subscriptions in one CompositeDisposable that is cleared with the ViewModel.
 */
package com.landavik.arch

import androidx.lifecycle.ViewModel
import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Proxy

/**
 * A fragment-scoped presenter. While no view is attached, [view] is a stand-in that ignores every
 * call, so async results arriving after detach touch nothing.
 *
 * Sources added with addLifeCycleAwareSource live until onCleared. onCleared only clears them, so
 * it may be called again and the presenter stays usable.
 */
abstract class MVPPresenter<V : MVPView>(viewClass: Class<V>) : ViewModel() {

    /**
     * A JDK dynamic proxy over V: equals, hashCode and toString act on the proxy itself, and every
     * other call returns null. So V must be an interface, and its methods must return Unit or a
     * nullable type, because a null result for a primitive return throws.
     */
    private val detachedView: V = viewClass.cast(
        Proxy.newProxyInstance(viewClass.classLoader, arrayOf(viewClass)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "Detached ${viewClass.simpleName}"
                else -> null
            }
        }
    )!!

    /**
     * Holds every subscription made through addLifeCycleAwareSource until onCleared.
     */
    private val sources = CompositeDisposable()

    var view: V = detachedView
        private set

    open fun attachView(view: V) {
        this.view = view
    }

    /**
     * Overrides must call super so that later view calls go to the detached proxy.
     */
    open fun detachView() {
        view = detachedView
    }

    override fun onCleared() {
        super.onCleared()
        sources.clear()
    }

    fun <T> addLifeCycleAwareSource(single: Single<T>, subscriber: LifeCycleAwareSource.SingleSubscriber<T>): Disposable =
        add(LifeCycleAwareSource.subscribe(single, subscriber))

    fun addLifeCycleAwareSource(completable: Completable, subscriber: LifeCycleAwareSource.CompletableSubscriber): Disposable =
        add(LifeCycleAwareSource.subscribe(completable, subscriber))

    fun <T> addLifeCycleAwareSource(flowable: Flowable<T>, subscriber: LifeCycleAwareSource.FlowableSubscriber<T>): Disposable =
        add(LifeCycleAwareSource.subscribe(flowable, subscriber))

    /**
     * These two overloads move delivery to the main thread before the caller subscribes, so the
     * callback may touch the view directly.
     */
    fun <T> addLifeCycleAwareSource(flowable: Flowable<T>, subscribe: (Flowable<T>) -> Disposable): Disposable =
        add(subscribe(flowable.observeOn(AndroidSchedulers.mainThread())))

    fun addLifeCycleAwareSource(completable: Completable, subscribe: (Completable) -> Disposable): Disposable =
        add(subscribe(completable.observeOn(AndroidSchedulers.mainThread())))

    /**
     * Returns the same disposable so a caller can end one subscription early; the disposed item
     * stays in the container until it is cleared.
     */
    private fun add(disposable: Disposable): Disposable {
        sources.add(disposable)
        return disposable
    }
}
