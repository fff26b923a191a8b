/*
 * Serves a fixed list of fragments to a pager, with tab titles paired by position.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages the given fragments; titles are paired with them by position.
 */
class TabPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Indexes the list directly, so a position at or beyond fragments.size throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * The page count follows fragments, not titles.
     */
    override fun getCount(): Int = fragments.size

    /**
     * getOrNull gives a null title when titles is shorter; for example, three fragments with two
     * titles leave page 2 untitled.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
