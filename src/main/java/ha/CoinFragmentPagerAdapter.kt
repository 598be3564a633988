package ha

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over a fixed list of fragments; [getFragment] hands back the one at a position. The fragments
 * stay added while off screen (only their views go), so a page shown again is the same attached fragment.
 */
open class CoinFragmentPagerAdapter(
    fragmentManager: FragmentManager,
    @JvmField protected val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    fun getFragment(position: Int): Fragment? = fragmentList.getOrNull(position)
}
