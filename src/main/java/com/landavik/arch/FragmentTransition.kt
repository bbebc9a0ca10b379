/*
 * Pairs a fragment with its animation; the animation is SLIDE unless NONE is passed, as
 * transitionToFragmentImmediate does.
 */
package com.landavik.arch

import androidx.fragment.app.Fragment

/**
 * A request to the TopBarManager to show [fragment].
 */
class FragmentTransition(
    val fragment: Fragment,
    val animation: Animation = Animation.SLIDE
) {

    enum class Animation {
        SLIDE,
        NONE
    }
}
