/*
 * Stores the top bar state and forwards changes to an optional TopBarManager. Each state
 * assignment is pushed to the manager. The simpler transition calls use the TopBarDelegate
 * defaults, and the transition object and pop calls go straight to the manager.
 */
package com.landavik.arch

import androidx.fragment.app.Fragment

class TopBarDelegateImpl(
  private var _topBarViewState: TopBarViewState = TopBarViewState()
) : TopBarDelegate {

  /**
   * While this is null, state assignments are stored but not announced, and transitions and pops
   * do nothing.
   */
  override var topBarManager: TopBarManager? = null

  override var topBarViewState: TopBarViewState
    get() = _topBarViewState
    set(value) {
      _topBarViewState = value
      topBarManager?.onTopBarViewStateChanged(value)
    }

  override fun transitionToFragment(fragment: Fragment) {
    // Explicitly runs TopBarDelegate's default body rather than anything of this class.
    super<TopBarDelegate>.transitionToFragment(fragment)
  }

  override fun transitionToFragment(
    fragment: Fragment,
    animation: FragmentTransition.Animation
  ) {
    super<TopBarDelegate>.transitionToFragment(fragment, animation)
  }

  override fun transitionToFragmentImmediate(fragment: Fragment) {
    super<TopBarDelegate>.transitionToFragmentImmediate(fragment)
  }

  override fun transitionToFragment(fragmentTransition: FragmentTransition) {
    topBarManager?.transitionToFragment(fragmentTransition)
  }

  override fun tryPopToFragment(fragment: Fragment): Boolean {
    // Reports false when no manager is attached.
    return topBarManager?.tryPopToFragment(fragment) ?: false
  }
}
