package adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenmetix.crypto.home.BaseHomeFragment

/**
 * Pager over a fixed list of tab fragments, titled by each one's page title. The page on screen
 * gets setUserVisibleHint(true) (the market report tab loads then).
 */
class FragmentsPagerAdapter(
    private val context: Context?,
    val fragments: List<Fragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =
        (fragments[position] as? BaseHomeFragment)?.getPageTitle()?.takeIf { it != 0 }?.let { context?.getString(it) }

    fun getFragment(position: Int): Fragment = fragments[position]
}
