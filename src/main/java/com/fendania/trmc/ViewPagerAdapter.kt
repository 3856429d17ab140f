/*
 * Supplies the pages for a ViewPager2 hosted inside a fragment. Position 0 builds a
 * PatronListFragment and position 1 an AdvantagesListFragment, each created new whenever the pager
 * asks for that page.
 */
package com.fendania.trmc

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> PatronListFragment()
            1 -> AdvantagesListFragment()
            else -> Fragment()
        }
    }

    /**
     * The pager requests only positions below this count, so just positions 0 and 1 are used.
     */
    override fun getItemCount(): Int = 2
}
