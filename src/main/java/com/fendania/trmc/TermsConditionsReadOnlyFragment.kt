/*
 * Reuses the terms layout by passing its ID to the Fragment constructor, then hides the accept
 * controls once the view exists so the terms can only be read.
 */
package com.fendania.trmc

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.Fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Shows the terms layout for reading only, like TermsConditionsReadOnlyActivity.
 */
class TermsConditionsReadOnlyFragment : Fragment(R.layout.fragment_terms_conditions) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // GONE removes both controls from the layout, so they take no space and cannot be tapped.
        view.findViewById<Button>(R.id.btnAccept).visibility = View.GONE
        view.findViewById<CheckBox>(R.id.checkBoxTerms).visibility = View.GONE
    }
}
