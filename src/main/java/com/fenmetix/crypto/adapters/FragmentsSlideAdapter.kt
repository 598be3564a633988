package com.fenmetix.crypto.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenmetix.crypto.home.BaseHomeFragment

/**
 * Pager adapter over a fixed list of pages. A page that is a [BaseHomeFragment] gives its tab title
 * through [BaseHomeFragment.getPageTitle] (0 = untitled); other pages are untitled.
 */
class FragmentsSlideAdapter(
    private val context: Context,
    private val fragments: List<Fragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        (fragments[position] as? BaseHomeFragment)?.getPageTitle()?.takeIf { it != 0 }?.let { context.getString(it) }
}
