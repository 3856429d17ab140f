/*
 * Inflates a screen that reports whether this app may post notifications and, when it may not,
 * shows a button that opens the system notification settings page for this app. The status is read
 * once, when the view is created, through NotificationManagerCompat, and it picks one of two
 * branches that set the text and the button's visibility together.
 */
package com.fendania.trmc

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

class NotificationsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)

        val tvNotificationStatus = view.findViewById<TextView>(R.id.tvNotificationStatus)
        val btnEnableNotifications = view.findViewById<Button>(R.id.btnEnableNotifications)

        // Check if notifications are enabled for this app
        val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        // The click listener is attached only in the disabled branch, because the button is GONE
        // and cannot be tapped when notifications are already on.
        if (notificationsEnabled) {
            // If notifications are enabled, display "Notifications are enabled"
            tvNotificationStatus.text = "Notifications are enabled"
            btnEnableNotifications.visibility = View.GONE
        } else {
            // If notifications are disabled, display "Notifications are disabled" and show the button
            tvNotificationStatus.text = "Notifications are disabled"
            btnEnableNotifications.visibility = View.VISIBLE

            btnEnableNotifications.setOnClickListener {
                // Open settings to enable notifications
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // EXTRA_APP_PACKAGE tells the settings screen which app's page to open;
                    // passing this context's package name targets this app.
                    putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                }
                startActivity(intent)
            }
        }

        return view
    }
}
