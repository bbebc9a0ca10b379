package com.landavik.menu.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.CoreRoutes
import backend.User
import com.landavik.R
import com.landavik.application.BasicCredentials
import com.landavik.application.SharedPreferencesAppRepository
import com.landavik.menu.MenuActivity
import com.landavik.testutil.waitUntil
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screen on top of the menu. */
val MenuActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.menuFragmentContainer)

/** Waits until the menu shows a screen of type [T] and returns it. */
inline fun <reified T : Fragment> MenuActivity.waitForScreen(): T {
    waitUntil { screen is T && screen!!.view != null }
    return screen as T
}

fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

/** Taps a view as a user would: some taps are throttled, so the clock moves on first. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
}

/** Taps the list row (or other clickable view) that shows [text]. */
fun Fragment.tapText(text: String) {
    var view: View? = waitForText(requireView(), text)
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

fun findText(view: View, text: String): TextView? = when {
    view is TextView && view.isShown && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}

fun MenuActivity.openProfile(): MenuProfileFragment {
    tap(findViewById(R.id.menuSettingsButton))
    return waitForScreen()
}

fun backendUser(id: String): User = synchronized(Backend) { CoreRoutes.users.first { it.id == id } }

/** Stores a session of the seeded user with this id (also one without an e-mail address). */
fun signInUser(id: String) {
    val tokens = synchronized(Backend) { CoreRoutes.issueTokens(backendUser(id)) }
    SharedPreferencesAppRepository(RuntimeEnvironment.getApplication(), com.google.gson.Gson())
        .updateUserCredentials(BasicCredentials.create(tokens["accessToken"], tokens["refreshToken"], tokens["accessTokenExpiresAt"]))
}
