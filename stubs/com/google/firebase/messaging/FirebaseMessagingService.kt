// Stand-in for Firebase Cloud Messaging (not served by the registries here): the service hands a
// message (action com.google.firebase.MESSAGING_EVENT, the one the manifest registers) or a new
// token (action com.google.firebase.messaging.NEW_TOKEN), sent to it as an intent, to the app's
// overrides.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras ?: Bundle()
        when (intent?.action) {
            ACTION_NEW_TOKEN -> onNewToken(extras.getString("token").orEmpty())
            ACTION_MESSAGING_EVENT -> onMessageReceived(RemoteMessage(extras))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}

/** A message as delivered: its notification part comes from the gcm.notification.* keys. */
class RemoteMessage(private val bundle: Bundle) {
    val notification: Notification?
        get() = if (bundle.keySet().any { it.startsWith(NOTIFICATION_PREFIX) }) Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString(NOTIFICATION_PREFIX + "title")
        val body: String? = bundle.getString(NOTIFICATION_PREFIX + "body")
    }

    private companion object {
        const val NOTIFICATION_PREFIX = "gcm.notification."
    }
}
