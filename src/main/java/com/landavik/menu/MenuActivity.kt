/*
 * Hosts the menu screens in a single container and pushes each one onto the back stack under its
 * class name, with the first screen as the bottom entry. The top bar is redrawn from the top
 * screen's TopBarDelegate whenever the back stack changes or a screen reports a new state. Every
 * push and pop tells the leaving and the arriving screen through TopBarTransitionListener. On a
 * fresh start, the first screen is pushed only after the client config is fetched and a user is
 * ensured; that work is held in startDisposable until onDestroy.
 */
package com.landavik.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseActivity
import com.landavik.arch.FragmentTransition
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.arch.TopBarManager
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.application.UserCredentials
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.PresetBookingData
import com.landavik.databinding.TopBarBinding
import com.landavik.di.components.ActivityInjector
import com.landavik.login.LoginUseCase
import com.landavik.network.UserCredentialProvider
import com.landavik.user.UserUseCase
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * The launcher and host of the menu screens. It draws the top bar of the screen on top, runs the
 * transitions between screens (telling the screens before and after) and returns the user's
 * choice to the booking screen through [ResultContract].
 *
 * Transitions are committed at once and are not animated.
 */
class MenuActivity : BaseActivity(), TopBarManager {

    @Inject
    lateinit var userUseCase: UserUseCase

    @Inject
    lateinit var loginUseCase: LoginUseCase

    @Inject
    lateinit var clientConfigUseCase: ClientConfigUseCase

    @Inject
    lateinit var userCredentialProvider: UserCredentialProvider

    private lateinit var topBarBinding: TopBarBinding

    /**
     * This starts disposed, so onDestroy can dispose it even when a restored activity never ran
     * the startup.
     */
    private var startDisposable: Disposable = Disposables.disposed()

    /**
     * Opened by the booking screen; it gets back what the user chose in the menu, or null when the
     * menu was just closed.
     */
    class ResultContract : ActivityResultContract<Unit?, ResultContract.Output?>() {

        // Each variant maps to one extra in finishWithOutput and is read back in parseResult.
        sealed class Output {
            data class BookTrip(val presetBookingData: PresetBookingData) : Output()
            data class OpenTrip(val tripId: String) : Output()
        }

        override fun createIntent(context: Context, input: Unit?): Intent = Intent(context, MenuActivity::class.java)

        // A trip id is checked first, so an intent holding both extras gives OpenTrip. A result
        // other than OK, a missing intent, or an OK intent with neither extra gives null, the same
        // as a plain close.
        override fun parseResult(resultCode: Int, intent: Intent?): Output? {
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            intent.getStringExtra(EXTRA_TRIP_ID)?.let { return Output.OpenTrip(it) }
            return intent.getParcelableExtra<PresetBookingData>(EXTRA_PRESET_BOOKING_DATA)?.let { Output.BookTrip(it) }
        }
    }

    override fun onInject(activityInjector: ActivityInjector) {
        super.onInject(activityInjector)
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so screens restored there get the manager too.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            topBarDelegateOf(fragment)?.topBarManager = this
        }
        // The attach listener is already registered at this point, which the restore inside
        // super.onCreate depends on.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menu_activity)
        // The bar is inflated into its container and attached at once; from here on,
        // onTopBarViewStateChanged draws it.
        topBarBinding = TopBarBinding.inflate(layoutInflater, findViewById<FrameLayout>(R.id.menuTopBarContainer), true)
        // On every change of the back stack (a transition, or a screen that pops itself) the bar
        // shows the screen now on top.
        supportFragmentManager.addOnBackStackChangedListener { showTopBarOf(currentFragment()) }

        // A restored activity already has its back stack and skips the startup. The back-stack
        // listener, added after the restore, has not fired for it, so the bar of the screen on top
        // is shown here.
        if (savedInstanceState == null) {
            openInitialScreen()
        } else {
            showTopBarOf(currentFragment())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a startup still in flight from pushing a screen into a destroyed
        // activity.
        startDisposable.dispose()
    }

    /**
     * The first screen needs the client config and a user: on a fresh install (no stored session)
     * an empty (anonymous) user is signed in first; a stored session without a stored user
     * fetches its user.
     */
    private fun openInitialScreen() {
        // defer makes the user check run at subscription time, after the config has arrived,
        // rather than when the chain is built.
        val signIn = clientConfigUseCase.fetchClientConfig().andThen(Completable.defer {
            when {
                userUseCase.user != null -> Completable.complete()
                // The check uses identity (===) against the EMPTY object, so an equal but distinct
                // instance goes on to refreshUser.
                userCredentialProvider.userCredentials === UserCredentials.EMPTY -> loginUseCase.loginEmptyUser()
                else -> userUseCase.refreshUser()
            }
        })
        // There is no subscribeOn here, so the work runs on whatever threads the use cases choose;
        // only the result is moved to the main thread.
        startDisposable = signIn
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The first screen becomes the bottom back-stack entry, with a count of 1.
                transitionToFragment(FragmentTransition(MenuInitialFragment(), FragmentTransition.Animation.NONE))
            }, {
                // No screen is pushed on failure and there is no retry; a back press then sees
                // zero entries and finishes.
                Snackbar.make(findViewById(R.id.menuFragmentContainer), R.string.error_api_other, Snackbar.LENGTH_LONG).show()
            })
    }

    fun finishWithOutput(output: ResultContract.Output) {
        val data = when (output) {
            is ResultContract.Output.BookTrip -> Intent().putExtra(EXTRA_PRESET_BOOKING_DATA, output.presetBookingData)
            is ResultContract.Output.OpenTrip -> Intent().putExtra(EXTRA_TRIP_ID, output.tripId)
        }
        // The extras set here are the ones parseResult reads.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Closes every screen above the first one (and the dialogs they show) and opens [fragment]
     * from there.
     */
    fun hideCurtainAndNavigateToFragment(fragment: Fragment) {
        // Example: with [Initial, A, B], popping entry 1 inclusive removes A and B; fragment is
        // then pushed, giving [Initial, fragment]. With one entry, nothing is popped.
        if (supportFragmentManager.backStackEntryCount > 1) {
            popWithTransition {
                // The pop is immediate, so the push below starts from the first screen.
                supportFragmentManager.popBackStackImmediate(
                    supportFragmentManager.getBackStackEntryAt(1).id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
        // The push happens whether or not anything was popped.
        transitionToFragment(FragmentTransition(fragment))
    }

    override fun onBackPressed() {
        // The screen may consume the back press first; the top-bar left button also ends up here.
        if ((currentFragment() as? BackPressedHandler)?.handleBackPressed() == true) {
            return
        }
        // The first screen is the bottom entry of the back stack; back on it closes the menu.
        if (supportFragmentManager.backStackEntryCount > 1) {
            // An immediate pop is required, because popWithTransition reads the new top right
            // after pop returns.
            popWithTransition { supportFragmentManager.popBackStackImmediate() }
        } else {
            finish()
        }
    }

    override fun transitionToFragment(fragmentTransition: FragmentTransition) {
        // The leaving screen is captured before the replace, while it is still current.
        val leaving = currentFragment()
        (leaving as? TopBarTransitionListener)?.onTransitionStarted()
        // Only the fragment is used; the transition's animation is not read.
        val fragment = fragmentTransition.fragment
        // The back-stack name is the class name, which is what tryPopToFragment matches against.
        supportFragmentManager.beginTransaction()
            .replace(R.id.menuFragmentContainer, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
        // Running the commit now makes currentFragment the new screen in onTransitionDone, and the
        // back-stack listener has already drawn its bar.
        supportFragmentManager.executePendingTransactions()
        onTransitionDone(leaving)
    }

    /**
     * Pops back to the latest screen of the same class as [fragment].
     */
    override fun tryPopToFragment(fragment: Fragment): Boolean {
        // Only the class is compared; the instance passed in is never shown.
        val name = fragment.javaClass.name
        // lastOrNull finds the topmost entry of that class. Example: with [Initial, Trips,
        // Detail], a Trips fragment matches index 1.
        val index = (0 until supportFragmentManager.backStackEntryCount).lastOrNull {
            supportFragmentManager.getBackStackEntryAt(it).name == name
        } ?: return false
        popWithTransition {
            // Flags 0 keeps the matched entry, so [Initial, Trips, Detail] becomes [Initial,
            // Trips]. If the match is already on top, nothing is popped, but the transition
            // callbacks still run.
            supportFragmentManager.popBackStackImmediate(supportFragmentManager.getBackStackEntryAt(index).id, 0)
        }
        // The result is false only when no entry has that class name.
        return true
    }

    override fun onTopBarViewStateChanged(topBarViewState: TopBarViewState) {
        // Screens restored in super.onCreate report before the bar exists; onCreate shows the top one's.
        if (::topBarBinding.isInitialized) showTopBar(topBarViewState)
    }

    private fun showTopBar(topBarViewState: TopBarViewState) = with(topBarBinding) {
        // AUTO shows back above the first screen and close on it, matching what onBackPressed
        // does.
        val back = when (topBarViewState.navigationType) {
            TopBarNavigationType.BACK -> true
            TopBarNavigationType.IMPLICIT_CLOSE -> false
            TopBarNavigationType.AUTO -> supportFragmentManager.backStackEntryCount > 1
        }
        // The White style draws a white foreground on true blue; any other style draws almost
        // black on white.
        val foreground = ContextCompat.getColor(
            this@MenuActivity,
            if (topBarViewState.style == TopBarStyle.White) R.color.white else R.color.almost_black
        )
        topBar.setBackgroundColor(
            ContextCompat.getColor(
                this@MenuActivity,
                if (topBarViewState.style == TopBarStyle.White) R.color.true_blue else R.color.white
            )
        )

        topBarLeft.setImageResource(if (back) R.drawable.start_ic_top_bar_back else R.drawable.ic_close)
        topBarLeft.setColorFilter(foreground)
        // The navigation state decorates the button after its icon and tint are set.
        topBarViewState.navigationState.decorate(topBarLeft)
        topBarLeft.setOnClickListener { onBackPressed() }

        topBarTitle.text = topBarViewState.titleResolver.resolve(this@MenuActivity)
        topBarTitle.setTextColor(foreground)
        // An empty subtitle hides its view.
        val subtitle = topBarViewState.subtitleResolver.resolve(this@MenuActivity)
        topBarSubtitle.text = subtitle
        topBarSubtitle.setTextColor(topBarViewState.subtitleTextColor)
        topBarSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE

        // With 0, the button keeps the text it had before.
        if (topBarViewState.actionTextRes != 0) {
            topBarRight.setText(topBarViewState.actionTextRes)
        }
        topBarRight.setTextColor(foreground)
        topBarViewState.actionState.decorate(topBarRight)
        // The listeners are replaced on every call, so they run the latest state's actions.
        topBarRight.setOnClickListener { topBarViewState.actionClickListener() }

        val rightImage = topBarViewState.rightButtonImageResId
        if (rightImage != null) {
            topBarOptionsRight.setImageResource(rightImage)
        }
        // A null image hides the button; the previous image stays set but is not shown.
        topBarOptionsRight.visibility = if (rightImage != null) View.VISIBLE else View.GONE
        topBarOptionsRight.setOnClickListener { topBarViewState.actionRightClickListener() }

        topBarAdditionalText.visibility = if (topBarViewState.additionalTextVisible) View.VISIBLE else View.GONE
    }

    private fun popWithTransition(pop: () -> Unit) {
        val leaving = currentFragment()
        (leaving as? TopBarTransitionListener)?.onTransitionStarted()
        // pop must finish synchronously (callers use popBackStackImmediate) so currentFragment is
        // the new top afterwards.
        pop()
        onTransitionDone(leaving)
    }

    /**
     * The screen that left hears that its transition ended (with whether its view is gone), and the
     * screen now on top a whole transition of its own (its top bar came with the back-stack change).
     */
    private fun onTransitionDone(leaving: Fragment?) {
        (leaving as? TopBarTransitionListener)?.onTransitionEnded(leaving.view == null)
        // The arriving screen is read after the back stack has changed.
        val shown = currentFragment()
        (shown as? TopBarTransitionListener)?.run {
            onTransitionStarted()
            // The arriving screen gets its start and end calls back to back, with false because
            // its view exists.
            onTransitionEnded(false)
        }
    }

    private fun showTopBarOf(fragment: Fragment?) {
        // A screen with no delegate leaves the bar as it was.
        topBarDelegateOf(fragment)?.let { onTopBarViewStateChanged(it.topBarViewState) }
    }

    private fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.menuFragmentContainer)

    /**
     * The delegate is the fragment itself, or the one its supplier gives; any other fragment gets
     * null and no top-bar manager.
     */
    private fun topBarDelegateOf(fragment: Fragment?): TopBarDelegate? =
        fragment as? TopBarDelegate ?: (fragment as? TopBarDelegateSupplier)?.topBarDelegate

    companion object {
        /**
         * These extra keys are shared by finishWithOutput and parseResult, so both sides must use
         * the same names.
         */
        private const val EXTRA_PRESET_BOOKING_DATA = "MenuActivity.presetBookingData"
        private const val EXTRA_TRIP_ID = "MenuActivity.tripId"
    }
}
