package com.fendania.trmc

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fendania.trmc.databinding.FragmentTermsConditionsBinding

class TermsConditionsFragment : Fragment() {

    private var _binding: FragmentTermsConditionsBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView. Reading it outside that
     * window throws NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTermsConditionsBinding.inflate(inflater, container, false)
        // This file name and the "TermsAccepted" key must match wherever acceptance is read.
        sharedPreferences = requireActivity().getSharedPreferences("TRMCPreferences", Context.MODE_PRIVATE)

        // Disable the "Accept" button until the terms are checked
        binding.btnAccept.isEnabled = false

        // Monitor checkbox state to enable/disable the "Accept" button
        binding.checkBoxTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnAccept.isEnabled = isChecked  // Enable the button if the checkbox is checked
        }

        // Handle the "Accept" button click
        binding.btnAccept.setOnClickListener {
            // Save the user's acceptance of the terms in SharedPreferences
            val editor = sharedPreferences.edit()
            editor.putBoolean("TermsAccepted", true)
            // apply writes to disk asynchronously, but the in-memory value is visible at once to
            // readers of the same preferences.
            editor.apply()

            // Navigate back to the previous screen
            findNavController().popBackStack()
            // Show the bottom navigation if it was hidden
            showBottomNav()
        }

        return binding.root
    }

    // Call this function to check if the back button is enabled
    fun allowBackPress(): Boolean {
        // This reads the binding, so call it only while the view exists.
        return binding.checkBoxTerms.isChecked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hide bottom nav view on this fragment
        hideBottomNav()
    }

    /**
     * The cast throws ClassCastException if the host is not MainActivity; the safe call covers
     * only a detached fragment.
     */
    private fun hideBottomNav() {
        (activity as MainActivity?)?.hideBottomNav()
    }

    private fun showBottomNav() {
        // Show the bottom navigation when returning to the main fragments
        (activity as MainActivity?)?.showBottomNav()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here releases the view hierarchy, which the fragment can outlive.
        _binding = null
    }
}
