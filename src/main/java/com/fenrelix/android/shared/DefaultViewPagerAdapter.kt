/*
 * Feeds a ViewPager from a growing list of FragmentWithTitle pages, taking each page's fragment
 * and tab title by position.
 */
package com.fenrelix.android.shared

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with their titles, in the order they are added.
 */
@Suppress("DEPRECATION")
class DefaultViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val pages = mutableListOf<FragmentWithTitle>()

    fun addFragment(page: FragmentWithTitle) {
        pages.add(page)
        // Tells the pager the count changed, so a page added after the pager is set up still
        // appears.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = pages[position].fragment

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].title
}
