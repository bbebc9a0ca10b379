package com.landavik.testutil

import android.os.Looper
import backend.Backend
import backend.CoreRoutes
import com.google.gson.Gson
import com.landavik.application.AppConfig
import com.landavik.application.BasicCredentials
import com.landavik.application.SharedPreferencesAppRepository
import com.landavik.menu.MenuActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the back-end replacement once, points the app at it and restores its seed data. */
fun startBackend(): String {
    val url = Backend.start()
    System.setProperty(AppConfig.BASE_URL_PROPERTY, url)
    Backend.reset()
    return url
}

/** Stores the seeded user's session, as a user who signed in earlier has it. */
fun signInSeededUser(email: String = "anna.berg@example.com") {
    val tokens = CoreRoutes.tokensFor(email)
    SharedPreferencesAppRepository(RuntimeEnvironment.getApplication(), Gson())
        .updateUserCredentials(BasicCredentials.create(tokens["accessToken"], tokens["refreshToken"], tokens["accessTokenExpiresAt"]))
}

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
