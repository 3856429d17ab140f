/*
 * Shows the terms layout as read-only by hiding its accept button and checkbox. This is the screen
 * the terms link in StartActivity opens. The action bar is shown here so the screen has a title
 * bar.
 */
package com.fendania.trmc

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity

class TermsConditionsReadOnlyActivity : AppCompatActivity() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_terms_conditions)

        supportActionBar?.show()

        // The optional "param1" and "param2" extras are copied into fields. Without extras, both
        // fields stay null.
        intent.extras?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

        val btnAccept = findViewById<Button>(R.id.btnAccept)
        val checkBoxTerms = findViewById<CheckBox>(R.id.checkBoxTerms)

        btnAccept.visibility = View.GONE
        checkBoxTerms.visibility = View.GONE
    }
}
