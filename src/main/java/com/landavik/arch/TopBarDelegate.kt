/*
 * Lets a fragment drive the host's top bar and navigation. The default methods wrap the fragment
 * in a FragmentTransition and forward it to the one abstract transition overload.
 */
package com.landavik.arch

import androidx.fragment.app.Fragment

interface TopBarDelegate {

    var topBarManager: TopBarManager?

    var topBarViewState: TopBarViewState

    fun transitionToFragment(fragment: Fragment) {
        transitionToFragment(FragmentTransition(fragment))
    }

    fun transitionToFragment(fragment: Fragment, animation: FragmentTransition.Animation) {
        transitionToFragment(FragmentTransition(fragment, animation))
    }

    /**
     * Same as passing Animation.NONE; there is no separate immediate path.
     */
    fun transitionToFragmentImmediate(fragment: Fragment) {
        transitionToFragment(FragmentTransition(fragment, FragmentTransition.Animation.NONE))
    }

    fun transitionToFragment(fragmentTransition: FragmentTransition)

    /**
     * Pops the back stack to the screen of the same class as [fragment]; false when nothing could
     * be popped.
     */
    fun tryPopToFragment(fragment: Fragment): Boolean
}
