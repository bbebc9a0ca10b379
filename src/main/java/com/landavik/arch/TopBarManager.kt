/*
 * Host-side receiver of TopBarDelegate calls: state changes redraw the bar, while transitions and
 * pops change the shown fragment.
 */
package com.landavik.arch

import androidx.fragment.app.Fragment

/**
 * Implemented by the host activity: renders the top bar and runs the fragment transitions.
 */
interface TopBarManager {

    fun onTopBarViewStateChanged(topBarViewState: TopBarViewState)

    fun transitionToFragment(fragmentTransition: FragmentTransition)

    fun tryPopToFragment(fragment: Fragment): Boolean
}
