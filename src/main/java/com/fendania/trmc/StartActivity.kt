/*
 * Serves as the entry gate before MainActivity. The user picks an age on a seek bar and ticks the
 * terms checkbox, and the accept button turns on only once both are done. Accepting turns the age
 * into an estimated birthday string, saves it in private preferences, and moves on to
 * MainActivity. On later launches a saved birthday makes it jump straight to MainActivity. The
 * terms text carries a link to a read-only terms screen, and the back press is swallowed.
 */
package com.fendania.trmc

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar

class StartActivity : AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var checkBoxTerms: CheckBox
    private lateinit var textViewTerms: TextView
    private lateinit var textViewAge: TextView
    private lateinit var btnAccept: Button
    private lateinit var slider: SeekBar
    /**
     * Set by any progress callback and never reset, so once the slider has moved it counts as
     * touched for the rest of this activity's life.
     */
    private var sliderChanged = false
    private var sliderValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_start)

        (supportActionBar)?.hide()

        sharedPreferences = getSharedPreferences("TRMCPreferences", MODE_PRIVATE)
        // This runs before the views are looked up. If a birthday is already stored, it starts
        // MainActivity and finishes this one, but the rest of onCreate still runs afterwards.
        checkForSavedDate()

        checkBoxTerms = findViewById(R.id.checkBoxTerms)
        textViewTerms = findViewById(R.id.textViewTerms)
        textViewAge = findViewById(R.id.textViewAge)
        btnAccept = findViewById(R.id.btnAccept)
        slider = findViewById(R.id.slider)

        setupTermsTextView()
        setupCheckBoxTerms()
        setupSlider()


        btnAccept.setOnClickListener {
            saveSelectedDate()
            navigateToMainActivity()
        }

        // Sets the initial disabled state, because sliderChanged starts false and the checkbox is
        // not yet ticked.
        updateButtonState()
    }

    private fun setupSlider() {
        slider = findViewById(R.id.slider)
        // The starting value is set before the listener is attached, so this programmatic change
        // neither fires onProgressChanged nor counts as the user touching the slider.
        slider.setProgress(50)

        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Update sliderValue when progress changes
                sliderValue = progress
                // Any progress change counts, so even moving the slider and returning it to 50
                // marks it as touched.
                sliderChanged = true
                updateButtonState()
                updateUIBasedOnSlider(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
    private fun updateUIBasedOnSlider(value: Int) {
        textViewAge.text = value.toString()
    }

    private fun setupCheckBoxTerms() {
        checkBoxTerms.setOnCheckedChangeListener { _, _ ->
            updateButtonState()
        }
    }

    private fun updateButtonState() {
        // The button needs both the slider touched and the terms checkbox ticked.
        btnAccept.isEnabled = sliderChanged && checkBoxTerms.isChecked
    }

    private fun checkForSavedDate() {
        val savedDate = sharedPreferences.getString("userBirthday", null)
        if (savedDate != null) {
            navigateToMainActivity()
        }
    }

    private fun setupTermsTextView() {
        val text = "${getString(R.string.i_have_read_and_accept_the)} ${getString(R.string.terms_and_conditions)}"
        val spannableString = SpannableString(text)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTermsFragment()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false //Elimina subrayado
                ds.color = ds.linkColor // Color de link
            }
        }

        // This finds where the link phrase sits in the joined text. If the first part is 10
        // characters long, the phrase starts at 11 (after the space) and the span covers it up to
        // its end.
        val startIndex = text.indexOf(getString(R.string.terms_and_conditions))
        val endIndex = startIndex + getString(R.string.terms_and_conditions).length

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textViewTerms.text = spannableString
        textViewTerms.movementMethod = LinkMovementMethod.getInstance()
        textViewTerms.highlightColor = 0 // Elimina cambio de color del texto
    }

    private fun navigateToTermsFragment() {
        val intent = Intent(this, TermsConditionsReadOnlyActivity::class.java)
        startActivity(intent)
    }

    private fun saveSelectedDate() {
        // The age comes from the slider's current progress. The sliderValue field is not used
        // here.
        val age = slider.progress

        val calendar = Calendar.getInstance()
        // The birthday is estimated by keeping today's month and day and subtracting the age from
        // the year. For example, age 30 with month index 2 and day 7 gives year minus 30 and the
        // suffix "-03-07".
        val year = calendar.get(Calendar.YEAR) - age
        val month = calendar.get(Calendar.MONTH) + 1 // Los meses empiezan en 0
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val selectedDate = String.format("%d-%02d-%02d", year, month, day)
        val editor = sharedPreferences.edit()
        editor.putString("userBirthday", selectedDate)
        // This is stored together with the birthday in one apply(), so both values are written
        // asynchronously as a single edit.
        editor.putBoolean("newBirthday", true)
        editor.apply()
    }

    private fun navigateToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so going back from MainActivity does
        // not return to the age and terms gate.
        finish()
    }

    override fun onBackPressed() {
        // No hacemos nada para evitar que el usuario regrese
    }
}
