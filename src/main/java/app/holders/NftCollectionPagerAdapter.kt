/*
 * Pages a caller-supplied fragment list for a ViewPager2 hosted in a fragment. Each fragment's
 * hashCode is its item id, and containsItem checks ids against the list.
 */
package app.holders

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPagerAdapterBase
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.base.BaseKtFragment

open class NftCollectionPagerAdapter(
    context: Fragment,
    protected val fragments: ArrayList<Fragment>
) : FragmentPagerAdapterBase(context) {

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Asks the fragment at position for its type when it is a BaseFragment or BaseKtFragment. Any
     * other fragment gives 0.
     */
    fun getFragmentType(position: Int): Int {
        val fragment = fragments[position]
        if (fragment is BaseFragment<*>) {
            return fragment.getFragmentType()
        } else {
            return if (fragment is BaseKtFragment) fragment.getFragmentType() else 0
        }
    }
}
