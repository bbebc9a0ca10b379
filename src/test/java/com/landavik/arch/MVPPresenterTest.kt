/*
 * Covers MVPPresenter's view proxy and its lifecycle-aware sources. setUp routes the Android
 * main-thread scheduler to a trampoline, so subscriptions deliver synchronously inside each test,
 * and tearDown resets it. Each test drives a subject or processor by hand and checks what reached
 * the view or the subscriber.
 */
package com.landavik.arch

import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MVPPresenterTest {

    interface View : MVPView {
        fun show(text: String)
    }

    class Presenter : MVPPresenter<View>(View::class.java) {
        /**
         * Exposes onCleared so the test can clear the presenter the way the ViewModel framework
         * does.
         */
        fun clear() = onCleared()
    }

    private val presenter = Presenter()

    @Before
    fun setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxAndroidPlugins.reset()
    }

    @Test
    fun returnedDisposableGuardsAnInFlightRequest() {
        val request = CompletableSubject.create()
        val inFlight = presenter.addLifeCycleAwareSource(request, object : LifeCycleAwareSource.CompletableSubscriber {})
        assertFalse(inFlight.isDisposed)

        request.onComplete()
        // The returned disposable becomes disposed by itself once the source completes, so
        // isDisposed tells whether the request is still running.
        assertTrue(inFlight.isDisposed)
    }

    @Test
    fun detachedViewIgnoresCallsAndUnhandledErrorsAreSwallowed() {
        val shown = mutableListOf<String>()
        val view = object : View {
            override fun show(text: String) {
                shown += text
            }
        }
        // Before attach (e.g. init from onCreate) and after detach, view calls go nowhere.
        presenter.view.show("early")
        presenter.attachView(view)
        presenter.addLifeCycleAwareSource(Single.just("loaded"), object : LifeCycleAwareSource.SingleSubscriber<String> {
            override fun onSuccess(t: String) = presenter.view.show(t)
        })
        // A subscriber that handles errors only through doOnError must not crash.
        presenter.addLifeCycleAwareSource(Single.error<String>(IllegalStateException()), object : LifeCycleAwareSource.SingleSubscriber<String> {
            override fun subscribe(single: Single<String>): Single<String> = single.doOnError { presenter.view.show("failed") }
        })
        presenter.detachView()
        presenter.view.show("late")

        // "early" and "late" never arrive, while the failing Single still reached doOnError and
        // produced "failed" without crashing the test.
        assertEquals(listOf("loaded", "failed"), shown)
    }

    @Test
    fun onClearedStopsSourcesAndLeavesPresenterReusable() {
        val stream = PublishProcessor.create<Int>()
        val received = mutableListOf<Int>()
        val subscriber = object : LifeCycleAwareSource.FlowableSubscriber<Int> {
            override fun onNext(t: Int) {
                received += t
            }
        }
        presenter.addLifeCycleAwareSource(stream, subscriber)
        stream.onNext(1)

        presenter.clear()
        // Clearing unsubscribes from the processor, and the second clear below throws nothing.
        assertFalse(stream.hasSubscribers())
        presenter.clear()

        // The same subscriber can be added again after clearing; 1 arrived before the clear and 2
        // after re-adding, giving [1, 2].
        presenter.addLifeCycleAwareSource(stream, subscriber)
        stream.onNext(2)
        assertEquals(listOf(1, 2), received)
    }
}
