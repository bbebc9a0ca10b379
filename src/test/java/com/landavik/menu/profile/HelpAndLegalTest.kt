/*
 * Drives the Help and Legal screens of the menu under Robolectric. Before every test a back end is
 * started and the seeded user is signed in. Each test launches the menu activity, taps through to
 * a fragment and waits for it with waitForScreen. It then checks what leaves the app: the URL
 * loaded into the web view, or the intent Robolectric recorded as the next started activity. After
 * a back press the fragment reference is fetched again with waitForScreen before it is used. The
 * last test changes the shared client configuration before launch so that the terms screen falls
 * back to its empty view.
 */
package com.landavik.menu.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import backend.Backend
import backend.CoreRoutes
import com.landavik.R
import com.landavik.menu.MenuWebFragment
import com.landavik.menu.help.MenuHelpFragment
import com.landavik.menu.licenses.MenuLicensesFragment
import com.landavik.testutil.find
import com.landavik.testutil.findText
import com.landavik.testutil.launchMenu
import com.landavik.testutil.openProfile
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.tap
import com.landavik.testutil.tapText
import com.landavik.testutil.waitForScreen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J16 Help and J18 Legal, from MenuActivity as the seeded signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class HelpAndLegalTest {

    @Before
    fun setUp() {
        // The back end is started before signing in, and both run before each test, so every test
        // begins from the same signed-in state.
        startBackend()
        signInSeededUser()
    }

    @Test
    fun helpOpensFaqPageDialerAndMailComposer() {
        val activity = launchMenu().get()
        tap(activity.findViewById(R.id.menuInitialItemHelp))
        var help = activity.waitForScreen<MenuHelpFragment>()

        tap(help.find(R.id.menuHelpFAQ))
        val web = activity.waitForScreen<MenuWebFragment>()
        // The expected FAQ address is the back end's base URL plus a fixed path, and lastLoadedUrl
        // on the shadow web view holds what loadUrl was last given.
        assertEquals(Backend.url + "pages/faq", shadowOf(web.find<WebView>(R.id.menuWebView)).lastLoadedUrl)

        activity.onBackPressed()
        help = activity.waitForScreen()
        tap(help.find(R.id.menuHelpCall))
        // nextStartedActivity removes and returns the oldest recorded intent, so each check uses
        // up exactly one started activity.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+46812345678", dial.dataString)

        tap(help.find(R.id.menuHelpSendEmail))
        // The mail button starts an intent that wraps the real SENDTO intent in EXTRA_INTENT, as a
        // chooser does. The non-null assertion fails the test if no wrapped intent is there.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@landavik.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun legalOpensTermsPageWhoseMailLinksGoToOtherAppsAndTheLicences() {
        val activity = launchMenu().get()
        // Legal is reached through the profile screen and found by its visible label, so changing
        // that string resource changes what gets tapped.
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_legal))
        var legal = activity.waitForScreen<MenuLegalFragment>()

        legal.tapText(activity.getString(R.string.profile_settings_legal_terms))
        val web = activity.waitForScreen<MenuWebFragment>()
        val webView = web.find<WebView>(R.id.menuWebView)
        assertEquals(Backend.url + "pages/terms", shadowOf(webView).lastLoadedUrl)
        // A mailto: link in the page opens the mail app instead of loading in the page.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("mailto:legal@landavik.example")))
        // The intent the client launched must carry exactly the URI that the request held.
        assertEquals(Uri.parse("mailto:legal@landavik.example"), shadowOf(activity).nextStartedActivity.data)

        activity.onBackPressed()
        legal = activity.waitForScreen()
        legal.tapText(activity.getString(R.string.profile_settings_legal_licenses))
        val licenses = activity.waitForScreen<MenuLicensesFragment>()
        // The licences screen is checked only for one known library name somewhere in its view
        // tree.
        assertNotNull(findText(licenses.requireView(), "Retrofit"))
    }

    @Test
    fun termsWithoutUrlShowPlaceholder() {
        // The lock is on Backend because the client config object is shared with the running back
        // end. The empty termsUrl is written before launchMenu so it is in place before any screen
        // asks for it.
        synchronized(Backend) { CoreRoutes.clientConfig.addProperty("termsUrl", "") }
        val activity = launchMenu().get()
        activity.openProfile().tapText(activity.getString(R.string.profile_settings_legal))
        activity.waitForScreen<MenuLegalFragment>().tapText(activity.getString(R.string.profile_settings_legal_terms))

        val web = activity.waitForScreen<MenuWebFragment>()
        // With no terms URL the empty view is shown and the web view is hidden rather than loading
        // anything.
        assertEquals(View.VISIBLE, web.find<View>(R.id.menuWebEmpty).visibility)
        assertEquals(View.GONE, web.find<View>(R.id.menuWebView).visibility)
    }

    /**
     * Builds a minimal WebResourceRequest so shouldOverrideUrlLoading can be called directly. Only
     * getUrl carries test data; the other methods return the fixed values of a main-frame,
     * user-started GET.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
