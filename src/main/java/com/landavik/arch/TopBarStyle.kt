/*
 * Two top-bar styles, declared here without behavior of their own.
 */
package com.landavik.arch

enum class TopBarStyle {
    White,
    BlackAndWhite
}
