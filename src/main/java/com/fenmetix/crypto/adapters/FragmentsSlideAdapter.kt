package com.fenmetix.crypto.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenmetix.crypto.home.BaseHomeFragment

/**
 * TEMP shared_ui: pager adapter over a fixed list of pages (ConvertorActivity, NewsTabFragment,
 * CoinInfoFragment); each tab is titled with its page's [BaseHomeFragment.getPageTitle].
 */
class FragmentsSlideAdapter(
    private val context: Context,
    private val fragments: List<BaseHomeFragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        fragments[position].getPageTitle().takeIf { it != 0 }?.let { context.getString(it) }
}
