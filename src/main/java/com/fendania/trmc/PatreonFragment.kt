package com.fendania.trmc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

/**
 * Patreon screen: the patron list and the advantages as the two pages of ViewPagerAdapter.
 */
class PatreonFragment : Fragment(R.layout.fragment_patreon) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set on every view creation, because a newly created view has no adapter
        // of its own.
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = ViewPagerAdapter(this)
    }
}
