/*
 * Serves pager pages from a list of fragments, choosing behaviour by mode: in mode 1 the count,
 * pages, ids and membership checks all come from the fragments list, while other modes defer to
 * NftCollectionPagerAdapter. addOrRemoveFragment edits that list at runtime, keeps at most one
 * fragment per class, and notifies the adapter so the pager updates.
 */
package adapters

import app.holders.NftCollectionPagerAdapter

import app.util.CommonUtils

import androidx.fragment.app.Fragment

import com.fenmetix.crypto.base.BaseFragment

import java.util.ArrayList

class FragmentListAdapter(fm: Fragment, list: ArrayList<Fragment>, private val mode: Int) :
    NftCollectionPagerAdapter(fm, list) {

    // In mode 1 pages are served from the local fragment list, keyed by hash code.
    override fun containsItem(itemId: Long) =
        when (mode) {
            1 -> fragments.find { it.hashCode().toLong() == itemId } != null
            else -> super.containsItem(itemId)
        }

    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            1 -> fragments[position]
            else -> super.createFragment(position)
        }
    }

    override fun getItemCount(): Int {
        return when (mode) {
            1 -> fragments.size
            else -> super.getItemCount()
        }
    }

    /**
     * Because the id is derived from the fragment object rather than its position, it stays with
     * its fragment when an insert or removal shifts positions.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            1 -> fragments[position].hashCode().toLong()
            else -> super.getItemId(position)
        }
    }

    /**
     * Searches the fragments list in every mode and returns the first fragment for which
     * CommonUtils.isSimpleClassNameOf holds, or null when none does.
     */
    fun findFragment(simpleClassName: String): Fragment? {
        return fragments.find {
            with(CommonUtils) { it.isSimpleClassNameOf(simpleClassName) }
        }
    }

    /**
     * Fragments are matched by fully qualified class name. When adding, it inserts only if no
     * fragment of that class exists and then calls onCompleted(true); if one already exists it
     * calls onCompleted(false). newTabIndex must lie within 0..fragments.size. When removing, it
     * drops the first fragment of the same class and does not call onCompleted.
     */
    fun addOrRemoveFragment(
        addFragment: Boolean,
        fragment: BaseFragment<*>,
        newTabIndex: Int,
        onCompleted: (add: Boolean) -> Unit
    ) {
        val isFragmentPresent =
            fragments.find { it::class.java.name == fragment::class.java.name } != null
        if (addFragment) {
            if (!isFragmentPresent) {
                try {
                    fragments.add(newTabIndex, fragment)
                    notifyItemInserted(newTabIndex)
                    // Example: adding C at index 1 to [A, B] gives [A, C, B]; position 1 is
                    // reported as inserted, and the range from 1 is rebound so the later pages
                    // refresh.
                    notifyItemRangeChanged(newTabIndex, fragments.size)
                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
                onCompleted(true)
            } else {
                onCompleted(false)
            }
        } else {
            val foundFragment =
                fragments.find { it::class.java.name == fragment::class.java.name }
            if (foundFragment != null) {
                try {
                    fragments.remove(foundFragment)
                    // The removal is reported at newTabIndex as the caller passed it, not at the
                    // index where the matching fragment was found.
                    notifyItemRemoved(newTabIndex)
                    notifyItemRangeChanged(newTabIndex, fragments.size)
                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
            }
        }
    }
}
