/*
 * All three overloads follow one pattern. The source is moved to the main thread with observeOn
 * and passed through the subscriber's subscribe hook, so the hook can add operators. It is then
 * subscribed with lambdas that forward each signal to the matching callback. Every callback has a
 * default, so a caller overrides only the ones it needs.
 */
package com.landavik.tools

import com.landavik.error.Inform
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Subscribes presenter sources on the main thread. The subscriber may decorate the source in
 * subscribe(); errors it does not handle are swallowed. The returned Disposable reports
 * isDisposed once the source has terminated, so it can serve as an in-flight guard.
 */
object LifeCycleAwareSource {

    interface SingleSubscriber<T> {
        /**
         * The hook receives the source after observeOn, so the signals of any operators added here
         * reach the callbacks on the main thread.
         */
        fun subscribe(single: Single<T>): Single<T> = single
        fun onSuccess(t: T) {}
        fun onError(throwable: Throwable) = Inform.ignoreError(throwable)
    }

    interface CompletableSubscriber {
        fun subscribe(completable: Completable): Completable = completable
        fun onComplete() {}
        fun onError(throwable: Throwable) = Inform.ignoreError(throwable)
    }

    interface FlowableSubscriber<T> {
        fun subscribe(flowable: Flowable<T>): Flowable<T> = flowable
        fun onNext(t: T) {}
        fun onError(throwable: Throwable) = Inform.ignoreError(throwable)
        fun onComplete() {}
    }

    /**
     * The lambdas only forward, so an exception thrown inside onSuccess goes to RxJava's global
     * error handler and not to onError.
     */
    fun <T> subscribe(single: Single<T>, subscriber: SingleSubscriber<T>): Disposable =
        subscriber.subscribe(single.observeOn(AndroidSchedulers.mainThread()))
            .subscribe({ subscriber.onSuccess(it) }, { subscriber.onError(it) })

    fun subscribe(completable: Completable, subscriber: CompletableSubscriber): Disposable =
        subscriber.subscribe(completable.observeOn(AndroidSchedulers.mainThread()))
            .subscribe({ subscriber.onComplete() }, { subscriber.onError(it) })

    /**
     * onComplete fires only for a finite Flowable; an endless one keeps the returned Disposable
     * live until it is disposed.
     */
    fun <T> subscribe(flowable: Flowable<T>, subscriber: FlowableSubscriber<T>): Disposable =
        subscriber.subscribe(flowable.observeOn(AndroidSchedulers.mainThread()))
            .subscribe({ subscriber.onNext(it) }, { subscriber.onError(it) }, { subscriber.onComplete() })
}
