package com.landavik.menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.landavik.R

/**
 * Only type and text are required. Color and icon default to almost_black and a small right arrow.
 */
data class MenuSimpleItem(
    val type: MenuType,
    val title: String = "",
    val text: String,
    @ColorRes val color: Int = R.color.almost_black,
    @DrawableRes val iconResId: Int = R.drawable.ic_small_arrow_right,
)
