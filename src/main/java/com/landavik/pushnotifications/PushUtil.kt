package com.landavik.pushnotifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object PushUtil {

    /**
     * Removes every notification the app shows, e.g. trip updates of a user who signed out.
     */
    @JvmStatic
    fun cancelNotifications(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
