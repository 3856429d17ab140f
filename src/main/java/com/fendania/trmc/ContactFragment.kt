package com.fendania.trmc

import androidx.fragment.app.Fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Contact screen of the settings; it only shows the contact layout.
 */
class ContactFragment : Fragment(R.layout.fragment_contact)
