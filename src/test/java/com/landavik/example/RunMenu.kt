/*
 * Boots the local back end, optionally signs in a seeded user named by the menu.signedInAs system
 * property, then launches MenuActivity through a launcher intent the way the home screen would.
 * Once the first screen has settled, run prints the visible texts and image descriptions by
 * walking the view tree with printShown, and renders the decor view into a PNG under target.
 * Everything happens in one fixed order inside run, and the back end is stopped at the end.
 */
package com.landavik.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import com.landavik.R
import com.landavik.menu.MenuActivity
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Host for running the app on this machine: starts the back-end stand-in, launches MenuActivity as
 * the launcher does, prints what the first screen shows and draws it to target/menu.png.
 *
 *   mvn -o test -Dtest=RunMenu                                          (fresh install)
 *   mvn -o test -Dtest=RunMenu -Dmenu.signedInAs=anna.berg@example.com  (a seeded user's session)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunMenu {

    @Test
    fun run() {
        startBackend()
        // An absent or empty property signs nobody in, so the fresh-install screen is what gets
        // printed and drawn.
        System.getProperty("menu.signedInAs")?.takeIf { it.isNotEmpty() }?.let { signInSeededUser(it) }

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MenuActivity::class.java, launcher).setup().get()
        // The first screen is ready once the user is known: then the login button or the profile
        // row is hidden.
        waitUntil(10_000) {
            // Comparing with false rather than negating means a view that cannot be found yet,
            // giving null, does not count as hidden and the wait goes on.
            listOf(R.id.menu_initial_login_button, R.id.menu_initial_profile).any { activity.findViewById<View>(it)?.isShown == false }
        }

        val root = activity.window.decorView
        println("MenuActivity, first screen:")
        printShown(root)
        // The decor view already has its size from the layout pass done by setup(), and native
        // graphics mode makes draw produce real pixels instead of a blank bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/menu.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen drawn to ${png.absolutePath}")
        Backend.stop()
    }

    private fun printShown(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped in one step.
        if (!view.isShown) return
        when {
            // Text views are checked first; one with blank text prints nothing, and since it is
            // not a ViewGroup the walk stops there.
            view is TextView && view.text.isNotBlank() -> println("  ${view.text}" + if (view.isEnabled) "" else " (disabled)")
            view is ImageView && view.contentDescription != null -> println("  [${view.contentDescription}]")
            view is ViewGroup -> (0 until view.childCount).forEach { printShown(view.getChildAt(it)) }
        }
    }
}
