package com.landavik.pushnotifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationChannelsHelper {

    enum class NotificationChannels(val channelId: String) {
        GENERAL("general")
    }

    /**
     * A channel counts as enabled when notifications are on for the app and the channel is not
     * blocked. A channel that has not been created yet is not blocked.
     */
    fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
        if (!isNotificationsEnabled(context)) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun isNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
