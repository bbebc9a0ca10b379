/*
 * Shows a static list of bundled libraries and their licences. onCreateView inflates the screen
 * layout and then adds one inflated row per entry in LIBRARIES, in list order. No adapter or
 * recycling is used, which suits a short fixed list. The top bar gets a back button and a
 * localized title in onCreate.
 */
package com.landavik.menu.licenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarViewState

/**
 * The open-source licences of the libraries the app ships, as a plain list.
 */
class MenuLicensesFragment :
    BaseFragment(),
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set in onCreate, because getString needs the fragment to be attached to a
        // context.
        topBarViewState = topBarViewState.copy(
            titleResolver = StringResolver.Text(getString(R.string.profile_settings_legal_licenses))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_licenses_fragment, container, false)
        val list = view.findViewById<LinearLayout>(R.id.menuLicensesList)
        LIBRARIES.forEach { (name, license) ->
            val row = inflater.inflate(R.layout.menu_licenses_item, list, false)
            row.findViewById<TextView>(R.id.menuLicensesItemName).text = name
            row.findViewById<TextView>(R.id.menuLicensesItemLicense).text = license
            list.addView(row)
        }
        return view
    }

    companion object {
        /**
         * Every entry currently shares this licence text.
         */
        private const val APACHE_2 = "Apache License, Version 2.0"

        /**
         * Pairs of display name and licence text, destructured in onCreateView; appending a pair
         * adds a row with no other change needed.
         */
        private val LIBRARIES = listOf(
            "AndroidX (AppCompat, Core, Activity, Fragment, Lifecycle, ConstraintLayout, RecyclerView, SwipeRefreshLayout, CardView, CoordinatorLayout)" to APACHE_2,
            "Material Components for Android" to APACHE_2,
            "Kotlin Standard Library" to APACHE_2,
            "RxJava" to APACHE_2,
            "RxAndroid" to APACHE_2,
            "Retrofit" to APACHE_2,
            "OkHttp" to APACHE_2,
            "Gson" to APACHE_2,
            "Joda-Time" to APACHE_2,
            "libphonenumber" to APACHE_2,
            "Dagger" to APACHE_2,
            "Timber" to APACHE_2,
            "Apache Commons Lang" to APACHE_2,
            "JSR 305 annotations" to APACHE_2,
            "javax.inject" to APACHE_2
        )

        /**
         * Takes no arguments, so nothing needs restoring after recreation.
         */
        fun newInstance(): Fragment = MenuLicensesFragment()
    }
}
