/*
 * Lists social links and makes sure the support action bar is visible. Each row opens its URL in a
 * specific app. If that app is not installed, the same URL opens in whatever handler the system
 * chooses.
 */
package com.fendania.trmc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class SocialFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_social, container, false)
        (activity as? AppCompatActivity)?.supportActionBar?.show()

        // Configura los listeners aquí
        view.findViewById<LinearLayout>(R.id.youtubeOption).setOnClickListener {
            openLink("https://www.youtube.com/@examplechannel", "com.google.android.youtube")
        }
        view.findViewById<LinearLayout>(R.id.instagramOption).setOnClickListener {
            openLink("https://www.instagram.com/examplechannel/", "com.instagram.android")
        }
        view.findViewById<LinearLayout>(R.id.twitterOption).setOnClickListener {
            openLink("https://twitter.com/examplechannel", "com.twitter.android")
        }

        return view
    }

    private fun openLink(url: String, packageName: String) {
        // setPackage restricts the intent to that one app, so startActivity throws
        // ActivityNotFoundException when it is not installed.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            setPackage(packageName) // Esto intentará abrir la aplicación directamente
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Si la aplicación no está instalada, abre el enlace en un navegador
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
