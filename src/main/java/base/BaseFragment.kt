package base

import androidx.fragment.app.Fragment

/**
 * Written from its callers (the first commit's nft.NFTCollectionDetailsFragment): the older plain
 * fragment base whose subclasses keep a cache of looked-up views and clear it when asked.
 */
abstract class BaseFragment : Fragment() {
    /** Drops the subclass's cached views (called when the view goes away). */
    abstract fun clearViewCache()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
