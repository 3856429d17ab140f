package com.fendania.trmc

import androidx.fragment.app.Fragment

/**
 * Argument keys for this fragment's bundle; nothing in this file reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Second page of the patreon screen: what patrons get.
 */
class AdvantagesListFragment : Fragment(R.layout.fragment_advantages_list)
