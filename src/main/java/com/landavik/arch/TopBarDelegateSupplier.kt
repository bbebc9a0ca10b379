/*
 * Exposes a TopBarDelegate object instead of implementing that interface directly.
 */
package com.landavik.arch

/**
 * For fragments that cannot use `TopBarDelegate by ...` because of their base class.
 */
interface TopBarDelegateSupplier {
    val topBarDelegate: TopBarDelegate
}
