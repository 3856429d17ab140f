/*
 * Lets the user pick one of thirteen app languages, asks for confirmation in a dialog, then
 * applies the choice. Applying sets the default locale and the context's resource configuration.
 * It then stores the language code with an override flag in TRMCPreferences and restarts the host
 * activity by finishing it and relaunching its own intent.
 */
package com.fendania.trmc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.util.Locale

class LanguageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_language, container, false)

        (activity as? AppCompatActivity)?.supportActionBar?.show()

        // Each option row only opens the confirmation dialog; nothing changes until the positive
        // button is pressed.
        val englishOption = view.findViewById<LinearLayout>(R.id.optionEnglish)
        englishOption.setOnClickListener {
            showConfirmationDialog(Locale.ENGLISH)
        }

        val spanishOption = view.findViewById<LinearLayout>(R.id.optionSpanish)
        spanishOption.setOnClickListener {
            // Languages without a Locale constant are built from the language code alone, so no
            // country is attached.
            showConfirmationDialog(Locale("es"))
        }

        val portugueseOption = view.findViewById<LinearLayout>(R.id.optionPortuguese)
        portugueseOption.setOnClickListener {
            showConfirmationDialog(Locale("pt"))
        }

        val frenchOption = view.findViewById<LinearLayout>(R.id.optionFrench)
        frenchOption.setOnClickListener {
            showConfirmationDialog(Locale.FRENCH)
        }

        val germanOption = view.findViewById<LinearLayout>(R.id.optionGerman)
        germanOption.setOnClickListener {
            showConfirmationDialog(Locale.GERMAN)
        }

        val italianOption = view.findViewById<LinearLayout>(R.id.optionItalian)
        italianOption.setOnClickListener {
            showConfirmationDialog(Locale.ITALIAN)
        }

        val indonesianOption = view.findViewById<LinearLayout>(R.id.optionIndonesian)
        indonesianOption.setOnClickListener {
            showConfirmationDialog(Locale("in"))
        }

        val hindiOption = view.findViewById<LinearLayout>(R.id.optionHindi)
        hindiOption.setOnClickListener {
            showConfirmationDialog(Locale("hi"))
        }

        val japaneseOption = view.findViewById<LinearLayout>(R.id.optionJapanese)
        japaneseOption.setOnClickListener {
            showConfirmationDialog(Locale("ja"))
        }

        val koreanOption = view.findViewById<LinearLayout>(R.id.optionKorean)
        koreanOption.setOnClickListener {
            showConfirmationDialog(Locale("ko"))
        }

        val vietnameseOption = view.findViewById<LinearLayout>(R.id.optionVietnamese)
        vietnameseOption.setOnClickListener {
            showConfirmationDialog(Locale("vi"))
        }

        val polishOption = view.findViewById<LinearLayout>(R.id.optionPolish)
        polishOption.setOnClickListener {
            showConfirmationDialog(Locale("pl"))
        }

        val thaiOption = view.findViewById<LinearLayout>(R.id.optionThai)
        thaiOption.setOnClickListener {
            showConfirmationDialog(Locale("th"))
        }

        return view
    }

    /**
     * Dismissing with the negative button, or cancelling, leaves the locale and the preferences
     * untouched.
     */
    private fun showConfirmationDialog(newLocale: Locale) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.dialog_confirm_language_change))
            .setPositiveButton(getString(R.string.dialog_confirm_positive_button)) { _, _ ->
                updateLocale(newLocale)
            }
            .setNegativeButton(getString(R.string.dialog_confirm_negative_button)) { dialog, _ ->
                dialog.dismiss()
            }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The configuration is changed and the choice saved before restartActivity, so both are in
     * place when the activity relaunches. If context is null, the resource update is skipped, but
     * Locale.setDefault has already run.
     */
    private fun updateLocale(newLocale: Locale) {
        // Actualizar configuración regional
        Locale.setDefault(newLocale)
        val resources = context?.resources
        val config = resources?.configuration
        config?.setLocale(newLocale)
        resources?.updateConfiguration(
            config,
            resources.displayMetrics
        )

        saveSelectedLanguage(newLocale)

        // Reiniciar la actividad
        restartActivity()

    }

    private fun saveSelectedLanguage(locale: Locale) {
        // Only locale.language is stored, e.g. "pt" for Locale("pt"), and OverrideLanguage is set
        // to true on every save. apply() writes to disk later, but the in-memory preferences hold
        // the values right away.
        val sharedPref = activity?.getSharedPreferences("TRMCPreferences", Context.MODE_PRIVATE)
        val editor = sharedPref?.edit()
        editor?.putString("AppLanguage", locale.language)
        editor?.putBoolean("OverrideLanguage", true) // Activa la sobreescritura de idioma
        editor?.apply()
    }

    private fun restartActivity() {
        // The intent is read before finish, so the relaunch reuses the same launch intent and its
        // extras; with no attached activity, nothing happens.
        val intent = activity?.intent
        activity?.finish()
        intent?.let { startActivity(it) }
    }
}
