package com.landavik.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.landavik.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutInflationTest {

    @Test
    fun `material layouts inflate through their bindings under the app theme`() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LandavikTheme))
        // A MaterialCardView root, TextInputLayouts and a SwitchCompat: each refuses a non-Material theme.
        assertNotNull(MenuTripsItemActiveBinding.inflate(inflater, null, false).root)
        assertNotNull(MenuProfileEditPasswordFragmentBinding.inflate(inflater, null, false).changePasswordOldLayout)
        assertNotNull(MenuNotificationsFragmentBinding.inflate(inflater, null, false).root)
    }
}
