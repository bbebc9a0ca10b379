/*
 * Three navigation choices for the top bar, declared here without behavior.
 */
package com.landavik.arch

enum class TopBarNavigationType {
    AUTO,
    BACK,
    IMPLICIT_CLOSE
}
