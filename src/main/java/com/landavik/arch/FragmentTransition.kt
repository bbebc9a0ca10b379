package com.landavik.arch

import androidx.fragment.app.Fragment

/**
 * A request to the TopBarManager to show [fragment]. An immediate transition is committed at once.
 */
class FragmentTransition(
    val fragment: Fragment,
    val animation: Animation = Animation.SLIDE,
    val immediate: Boolean = false
) {

    enum class Animation {
        SLIDE,
        NONE
    }
}
