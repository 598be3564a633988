package listeners

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.home.more.PumpNotificationsHistoryFragment

/**
 * The scroll listener of home.more.PumpNotificationsHistoryFragment, which keeps the paging state it reads:
 * when the list is scrolled to its end and the last page left more to load, the next page of ten is asked for
 * once (the fragment's callback allows the next one). An empty list (the first page still on its way, asked
 * for by the fragment itself) has no end to reach yet.
 */
class PumpScrollListener(private val fragment: PumpNotificationsHistoryFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.pumps.isEmpty() || recyclerView.canScrollVertically(1)) return
        if (!fragment.canLoadMore || fragment.reachedEnd) return
        fragment.canLoadMore = false
        fragment.skip += 10
        fragment.loadPumps()
    }
}
