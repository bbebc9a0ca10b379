/*
 * Both callbacks default to no-ops, so an implementer overrides only the ones it needs.
 */
package com.landavik.arch

/**
 * Called by the TopBarManager around a fragment transition.
 */
interface TopBarTransitionListener {

    fun onTransitionStarted() {}

    /**
     * @param viewDestroyed true when the fragment's view is already gone
     */
    fun onTransitionEnded(viewDestroyed: Boolean) {}
}
