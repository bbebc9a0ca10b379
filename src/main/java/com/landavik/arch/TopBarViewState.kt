/*
 * Describes the top bar as an immutable value: navigation, right action, style, title and
 * subtitle. The Builder covers only navigation type and state, action state, text and click
 * listener, and style. States built with it always keep the defaults for the other fields.
 */
package com.landavik.arch

import android.graphics.Color
import androidx.annotation.StringRes
import com.landavik.R

/**
 * Data class equality compares the listener lambdas by reference, so two states with separately
 * created listeners are never equal.
 */
data class TopBarViewState(
  val navigationType: TopBarNavigationType = TopBarNavigationType.AUTO,
  val navigationState: ViewState = ViewState.Default.Static,
  val rightButtonImageResId: Int? = null,
  val actionState: ViewState = ViewState.Gone,
  val actionTextRes: Int = 0,
  val actionClickListener: () -> Unit = {},
  val actionRightClickListener: () -> Unit = {},
  val style: TopBarStyle = TopBarStyle.White,
  val titleResolver: StringResolver = StringResolver.Text(""),
  val subtitleResolver: StringResolver = StringResolver.Text(""),
  val subtitleTextColor: Int = Color.BLACK,
  val additionalTextVisible: Boolean = false
) {

  // The builder's starting values match the constructor defaults for the fields it covers.
  class Builder {
    private var navigationType: TopBarNavigationType = TopBarNavigationType.AUTO
    private var navigationState: ViewState = ViewState.Default.Static
    private var actionState: ViewState = ViewState.Gone
    @StringRes
    private var actionTextRes: Int = 0
    private var actionClickListener: () -> Unit = {}
    private var style: TopBarStyle = TopBarStyle.White

    fun setNavigationType(navigationType: TopBarNavigationType): Builder {
      this.navigationType = navigationType
      return this
    }

    /**
     * Also overrides any earlier setNavigationState call; whichever of the two runs last wins.
     */
    fun hideNavigation(): Builder {
      navigationState = ViewState.Invisible
      return this
    }

    fun setNavigationState(viewState: ViewState) : Builder {
      navigationState = viewState
      return this
    }

    fun setActionState(viewState: ViewState) : Builder {
      actionState = viewState
      return this
    }

    /**
     * Sets three fields together: the action is shown as Default.Static with the skip text, and it
     * runs the given listener.
     */
    fun skipAction(actionClickListener: () -> Unit) : Builder {
      this.actionState = ViewState.Default.Static
      this.actionTextRes = R.string.fullscreen_skip
      this.actionClickListener = actionClickListener
      return this
    }

    fun setStyle(style: TopBarStyle) : Builder {
      this.style = style
      return this
    }

    /**
     * Fields that are not passed here take the data class defaults.
     */
    fun build() : TopBarViewState {
      return TopBarViewState(
        navigationType = navigationType,
        navigationState = navigationState,
        actionState = actionState,
        actionTextRes = actionTextRes,
        actionClickListener = actionClickListener,
        style = style
      )
    }
  }
}
