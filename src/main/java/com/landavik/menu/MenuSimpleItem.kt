package com.landavik.menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.landavik.R

/**
 * Only the type is required. Color and icon default to almost_black and a small right arrow.
 */
data class MenuSimpleItem(
    val menuType: MenuType,
    val title: String = "",
    val hint: String = "",
    @ColorRes val textColor: Int = R.color.almost_black,
    @DrawableRes val textDrawableEnd: Int = R.drawable.ic_small_arrow_right,
)
