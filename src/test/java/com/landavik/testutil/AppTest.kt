/*
 * Shared steps for the Robolectric tests, called in this order: startBackend restores the back
 * end's seed, signInSeededUser stores a session as after an earlier sign-in, and launchMenu starts
 * the menu. The waiting helpers run the main looper in real time so that answers from the server's
 * threads reach the UI. Views are found by their shown text, scrolling lists row by row where
 * needed.
 */
package com.landavik.testutil

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.CoreRoutes
import backend.User
import com.google.gson.Gson
import com.landavik.R
import com.landavik.application.AppConfig
import com.landavik.application.BasicCredentials
import com.landavik.application.SharedPreferencesAppRepository
import com.landavik.menu.MenuActivity
import com.landavik.menu.profile.MenuProfileFragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the back-end replacement once, points the app at it and restores its seed data. */
fun startBackend(): String {
    val url = Backend.start()
    System.setProperty(AppConfig.BASE_URL_PROPERTY, url)
    // Needed on every call: start() returns at once when the server already runs, so this is what
    // restores the seed between tests.
    Backend.reset()
    return url
}

/**
 * Stores the session of the seeded user with this e-mail address (or, for one without an address,
 * this id), as a user who signed in earlier has it; returns the issued tokens.
 */
fun signInSeededUser(user: String = "anna.berg@example.com"): Map<String, String> {
    // Tokens are issued without HTTP, holding the Backend lock that the request handlers also
    // take. The id fallback reaches a seeded user without an e-mail, whom userByEmail never
    // matches; an unknown id throws NoSuchElementException.
    val tokens = synchronized(Backend) { CoreRoutes.issueTokens(CoreRoutes.userByEmail(user) ?: backendUser(user)) }
    // Stored through the app's own preferences repository, so the next launch finds the session.
    SharedPreferencesAppRepository(RuntimeEnvironment.getApplication(), Gson())
        .updateUserCredentials(BasicCredentials.create(tokens["accessToken"], tokens["refreshToken"], tokens["accessTokenExpiresAt"]))
    return tokens
}

fun backendUser(id: String): User = synchronized(Backend) { CoreRoutes.users.first { it.id == id } }

/** Launches MenuActivity as the launcher does and waits until its first screen has settled. */
fun launchMenu(): ActivityController<MenuActivity> =
    Robolectric.buildActivity(MenuActivity::class.java).setup().also { idle() }

/** Runs the main looper, letting background calls to the back end finish, until [condition] holds (5 s at most). */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("not reached within $timeoutMs ms")
        // Idling runs only work already posted; the sleeps give the server's threads time to
        // answer. The condition is checked at least once, even when time has run out.
        Thread.sleep(10)
    }
}

/** Lets pending work settle: runs the main looper while background calls are answered. */
fun idle(millis: Long = 300) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The screen on top of the menu. */
val MenuActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.menuFragmentContainer)

/** Waits until the menu shows a screen of type [T] and returns it. */
inline fun <reified T : Fragment> MenuActivity.waitForScreen(): T {
    // Also needs a laid-out view, so requireView() and find() on the result do not throw.
    waitUntil { screen is T && screen!!.view != null }
    return screen as T
}

fun MenuActivity.openProfile(): MenuProfileFragment {
    tap(findViewById(R.id.menuSettingsButton))
    return waitForScreen()
}

fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

/** Taps a view as a user would: some taps are throttled, so the clock moves on first. */
fun tap(view: View) {
    // idleFor advances Robolectric's clock by a second and runs what falls due, so a throttle
    // based on that clock lets the click through.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
}

/** Taps the list row (or other clickable view) that shows [text]. */
fun Fragment.tapText(text: String) {
    var view: View? = waitForText(requireView(), text)
    // The text is usually a label inside a row, so the walk climbs to the first ancestor with a
    // click listener. Without such an ancestor, view ends null and tap throws.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    tap(view!!)
}

/**
 * Waits until [text] is shown below [root]; lists lay out their rows on the next frames, and rows
 * below the visible part of a list are scrolled to, as a user would.
 */
fun waitForText(root: View, text: String): TextView {
    var found: TextView? = null
    waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        found = findText(root, text) ?: scrollListsTo(root, text)
        found != null
    }
    return found!!
}

private fun scrollListsTo(view: View, text: String): TextView? = when (view) {
    is RecyclerView -> (0 until (view.adapter?.itemCount ?: 0)).asSequence().mapNotNull { position ->
        view.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        findText(view, text)
    }.firstOrNull()
    is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { scrollListsTo(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** The shown TextView below [view] whose text is [text], if any. */
fun findText(view: View, text: String): TextView? = when {
    view is TextView && view.isShown && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}
