/*
 * Shows a rating dialog whose layout depends on screen orientation. Picking a rating enables the
 * submit button. Submitting stores ShowRateAlert=false in the TRMCPreferences file, closes the
 * dialog and sends the user on by score: ratings under 3 open an email draft, and higher ones open
 * the store page. The close button only dismisses the dialog and leaves the preference as it was.
 */
package com.fendania.trmc

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton

class RatingDialogFragment : DialogFragment() {
    companion object {
        /**
         * Takes no arguments, so the dialog depends only on the current configuration and
         * resources.
         */
        fun newInstance(): RatingDialogFragment {
            return RatingDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        // Elige el layout según la orientación
        val customView = inflater.inflate(
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                R.layout.custom_rating_layout_horizontal
            else
                R.layout.custom_rating_layout,
            null
        )
        val ratingBar = customView.findViewById<RatingBar>(R.id.ratingBar)
        val npsFeedbackButton = customView.findViewById<MaterialButton>(R.id.btnInstall)
        val checkBoxAlertDialog = customView.findViewById<MaterialButton>(R.id.checkBoxAlertDialog)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(customView)
            .setCancelable(true)
            .create()

        // Each rating change sets a new click listener, so the button submits the most recent
        // rating it captured.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            npsFeedbackButton.isEnabled = true
            npsFeedbackButton.setOnClickListener {
                val sharedPrefs = requireActivity().getSharedPreferences("TRMCPreferences",
                    Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                editor.putBoolean("ShowRateAlert", false)
                editor.apply()
                dialog.dismiss()
                handleRatingSubmission(rating)
            }
        }

        checkBoxAlertDialog.setOnClickListener {
            dialog.dismiss()
        }

        // A transparent window background lets the custom layout's own background show in place of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    private fun handleRatingSubmission(rating: Float) {
        val intent = Intent(Intent.ACTION_VIEW)

        // Example: 2.5 opens the email draft, while exactly 3.0 goes to the store page.
        if (rating < 3) {
            val email = "contact@mail.example"
            val subject = "Acme Apps | Contact"
            val body = ""
            // Uri.encode turns the spaces and "|" in the subject into percent escapes; the empty
            // body yields "&body=".
            val uriText = "mailto:" + email +
                    "?subject=" + Uri.encode(subject) +
                    "&body=" + Uri.encode(body)
            val uri = Uri.parse(uriText)
            intent.data = uri

            startActivity(intent)
        } else {
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            startActivity(intent)
        }
    }
}
