package base

import androidx.fragment.app.Fragment

/**
 * The plain fragment base of nft.NFTCollectionDetailsFragment, whose subclasses keep a cache of
 * looked-up views and clear it when asked.
 */
abstract class BaseFragment : Fragment() {
    /** Drops the subclass's cached views (called when the view goes away). */
    abstract fun clearViewCache()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
