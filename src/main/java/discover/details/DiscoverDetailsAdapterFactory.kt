/*
 * Builds a list adapter on demand for the details fragment, choosing the adapter by the kind
 * number given at construction.
 */
package discover.details

import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import discover.adapters.CarouselAdapter
import discover.adapters.PairListAdapter

class DiscoverDetailsAdapterFactory(
    private val fragment: DiscoverDetailsFragment,
    private val kind: Int,
) : kotlin.Function0<Any?> {

    /**
     * Kind 0 gives a carousel over the view model's images; any other kind gives a pair list wired
     * to callback kinds 1 and 2.
     */
    override fun invoke(): Any = when (kind) {
        0 -> CarouselAdapter(
            fragment.viewModel.images,
        )
        else -> PairListAdapter(
            DiscoverDetailsCallback(fragment, 1),
            DiscoverDetailsCallback(fragment, 2)
        )
    }
}
