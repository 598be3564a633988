/*
 * ViewPager adapter for a fixed list of fragments. It batches adds, attaches, removals and
 * lifecycle caps into one FragmentTransaction, which instantiateItem, destroyItem or
 * setPrimaryItem open lazily and finishUpdate commits. Fragments are tagged with their class name,
 * so a fragment already in the manager is reattached instead of added again. Only the primary page
 * is RESUMED with its menu visible; the other pages are capped at STARTED.
 */
package app.coinlist

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import com.fenmetix.crypto.base.BaseKtFragment

/**
 * [androidx.viewpager.widget.PagerAdapter] class that holds fragments
 */
class FragmentListPagerAdapter(
    val mContext: Context,
    val items: ArrayList<Fragment>,
    private val fragmentManager: FragmentManager
) : PagerAdapter() {
    /**
     * Pending transaction shared by the page callbacks until finishUpdate commits it; null when
     * nothing is pending.
     */
    private var currentTransaction: FragmentTransaction? = null
    private var currentPrimary : Fragment? = null
    /**
     * instantiateItem takes fragments from this copy, while getCount and getPageTitle read items.
     */
    private val fragments: ArrayList<Fragment> = ArrayList(items)

    /**
     * The fragment is removed rather than detached, so its tag is gone and a later instantiateItem
     * adds the same instance again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        currentTransaction?.remove(`object` as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        // Commits even after the host's state has been saved; such a change can be lost if the
        // state is restored.
        currentTransaction?.commitAllowingStateLoss()
        currentTransaction = null
    }

    override fun getCount() = items.size

    override fun getPageTitle(position: Int): CharSequence {
         val res = items[position] as BaseKtFragment
        return mContext.getString(res.getTitleRes())
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }

        val name = fragments[position].javaClass.name
        var fragment = fragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            currentTransaction?.attach(fragment)
        } else {
            fragment = fragments[position]
            currentTransaction?.add(container.id, fragment, name)
        }

        // A page that is not primary is created with its menu hidden and is held at STARTED until
        // setPrimaryItem raises it.
        if (fragment != currentPrimary) {
            fragment?.setMenuVisibility(false)
            fragment?.let {
                currentTransaction?.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }
        // Not null at this point: either the tag lookup or fragments[position] supplied it.
        return fragment!!
    }

    override fun isViewFromObject(view: View, `object`: Any) = (`object` as Fragment).view === view

    /**
     * No page state is kept: restoreState ignores its input and saveState returns null.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * Moves RESUMED and menu visibility from the old primary page to the new one. The change goes
     * into the pending transaction, and finishUpdate commits it.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment: Fragment? = `object` as Fragment?
        if (fragment != currentPrimary) {
            currentPrimary?.let {
                it.setMenuVisibility(false)
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction()
                }
                currentTransaction?.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            fragment?.let {
                it.setMenuVisibility(true)
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction()
                }
                currentTransaction?.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            }
            currentPrimary = fragment
        }
    }
}
