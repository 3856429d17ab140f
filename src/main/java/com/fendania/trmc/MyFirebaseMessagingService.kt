/*
 * Turns each incoming push message into a system notification that opens MainActivity. The small
 * icon is light or dark depending on the DarkMode flag in UserPreferences. The channel is created
 * before every post, and the fixed notification id 0 makes each new message replace the previous
 * one. New registration tokens are logged and passed to sendTokenToServer.
 */
package com.fendania.trmc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService: FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("Messages", "Funciona")

        val pref = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
        val notificationIcon = if (pref.getBoolean("DarkMode", false)){
            R.drawable.push_icon_dark
        }else{
            R.drawable.push_icon
        }
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // FLAG_ONE_SHOT lets the PendingIntent fire once. FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, "updates_mods_channel")
            .setSmallIcon(notificationIcon)
            .setContentTitle(remoteMessage.notification?.title)
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists does not change the importance the
        // user has set for it.
        val channel = NotificationChannel("updates_mods_channel", "Mod update", NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(0, notification.build())
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM", "Nuevo token recibido")
        sendTokenToServer(token)
    }

    private fun sendTokenToServer(token: String) {

    }
}
