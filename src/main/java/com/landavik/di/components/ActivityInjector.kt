/*
 * Each method fills the @Inject fields of exactly the class in its signature. An activity not
 * listed here gets none; a new one needs its own overload.
 */
package com.landavik.di.components

import com.landavik.menu.DeleteAccountInPendingActivity

/**
 * Members injection for activities; implemented by the per-activity component.
 */
interface ActivityInjector {
    fun inject(activity: DeleteAccountInPendingActivity)
    fun inject(activity: com.landavik.menu.MenuActivity)
    fun inject(activity: com.landavik.cancellationreason.CancelTripActivity)
    fun inject(activity: com.landavik.rating.RatingActivity)
    fun inject(activity: com.landavik.start.StartActivity)
    fun inject(activity: com.landavik.menu.logout.LogoutActivity)
}
