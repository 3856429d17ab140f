/*
 * Turns each incoming push message into a system notification and passes refreshed registration
 * tokens to sendTokenToServer. Each notification uses the message's title and body, an icon chosen
 * from the DarkMode preference, and a tap action that opens MainActivity.
 */
package com.fendania.trmc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseNotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("Messages", "Funciona")

        val sharedPref = getSharedPreferences("UserPreferences", MODE_PRIVATE)
        val darkModeOn = sharedPref.getBoolean("DarkMode", false) // Valor por defecto false

        val notificationIcon = if (darkModeOn) {
            R.drawable.notification_push_icon_dark
        } else {
            R.drawable.notification_push_icon
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 0 with FLAG_ONE_SHOT lets the tap intent fire once; Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder = NotificationCompat.Builder(this, "updates_mods_channel")
            .setSmallIcon(notificationIcon)
            .setContentTitle(remoteMessage.notification?.title)
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created on every message; creating an existing id again keeps the
        // channel, and the id must match the one given to the builder.
        val channel = NotificationChannel(
            "updates_mods_channel",
            "Mod update",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM", "Nuevo token recibido")
        sendTokenToServer(token)
    }

    private fun sendTokenToServer(token: String) {
        // Aquí puedes enviar el token a tu servidor si es necesario
    }
}
