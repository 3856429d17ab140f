/*
 * Shows the settings menu and routes each of its four option rows to a destination in the
 * navigation graph through the fragment's NavController. Each tap navigates by destination ID, so
 * every ID used here must exist in the graph, or navigate throws IllegalArgumentException.
 */
package com.fendania.trmc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class SettingsFragment : Fragment() {

    /**
     * Nothing is set up here beyond the superclass call; all wiring happens in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // Find the individual option layouts
        val privacyOption: LinearLayout = view.findViewById(R.id.privacyOption)
        val notificationsOption: LinearLayout = view.findViewById(R.id.notificationsOption)
        val contactOption: LinearLayout = view.findViewById(R.id.contactOption)
        val patreonOption: LinearLayout = view.findViewById(R.id.patreonOption)

        // Set the click listeners to navigate to the matching fragments
        privacyOption.setOnClickListener {
            // The privacy row opens the read-only terms screen, not the one that records
            // acceptance.
            findNavController().navigate(R.id.termsConditionsReadOnlyFragment)
        }

        notificationsOption.setOnClickListener {
            findNavController().navigate(R.id.notificationsFragment)
        }

        contactOption.setOnClickListener {
            findNavController().navigate(R.id.contactFragment)
        }

        patreonOption.setOnClickListener {
            findNavController().navigate(R.id.patreonFragment) // Navigate to Patreon Fragment
        }

        return view
    }
}
