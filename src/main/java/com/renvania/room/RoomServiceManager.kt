package com.renvania.room

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/** The foreground service that keeps the room's audio going while the room screen is away. */
object RoomServiceManager {

    internal var service: RoomService? = null

    /** The running service; [start] starts it when it does not run yet (it runs from then on). */
    fun getRoomService(app: Application, start: Boolean): RoomService? {
        if (service == null && start) app.startService(Intent(app, RoomService::class.java))
        return service
    }
}

class RoomService : Service() {

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 26) getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL, getString(R.string.room_notification_channel), NotificationManager.IMPORTANCE_LOW))
        RoomServiceManager.service = this
    }

    override fun onDestroy() {
        RoomServiceManager.service = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Shown while the user is in room [roomId]. */
    fun buildRoomNotification(roomId: String): Notification = build(getString(R.string.room_notification_in_room, roomId))

    /** Shown while the room is minimised. */
    fun buildNotification(): Notification = build(getString(R.string.room_notification_idle))

    private fun build(text: String) = NotificationCompat.Builder(this, CHANNEL)
        .setSmallIcon(android.R.drawable.ic_btn_speak_now)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(text)
        .setOngoing(true)
        .build()

    private companion object {
        const val CHANNEL = "room"
    }
}
