/*
 * Lists the kinds of row the menu lists can show, from legal and sign-out entries to the profile
 * edit fields.
 */
package com.landavik.menu

/**
 * The rows of the menu lists (MenuAdapter).
 */
enum class MenuType {
    LEGAL,
    NOTIFICATIONS,
    TAXI_CARD,
    DELETE_ACCOUNT,
    SIGN_OUT,
    TERMS,
    LICENSES,
    PROFILE_EDIT_NAME,
    PROFILE_EDIT_PHONE,
    PROFILE_EDIT_EMAIL,
    PROFILE_EDIT_PASSWORD,
    PROFILE_EDIT_NOOP
}
