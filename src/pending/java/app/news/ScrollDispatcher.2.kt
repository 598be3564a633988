// The rest of ScrollDispatcher (src/main/java/app/news/ScrollDispatcher.kt holds kinds 2, 5 and 6, 0,
// the tabbed news list, and 7, LoyaltyQuestsFragment): kind 1
// (coin_details.markets.MarketsFragment, in no file), kind 3 (androidx's own FastScroller internals), kinds 4 and 8
// (peltedor's R8 classes f8.d_2 and w7.e_2, in no file).
// No built file constructs these kinds. Each goes back into the built class's
// when once a built caller needs it, then this file is deleted.
package app.news

import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.coin_details.markets.MarketsFragment

class ScrollDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            4 -> {
                // Kind 4 acts only once scrolling settles to idle (state 0). It then calls a,
                // followed by c with the first focusable group item.
                if (newState == 0) {
                    val self = target as f8.d_2
                    f8.d_2.q0(self).a(f8.d_2.v0(self))
                    f8.d_2.t0(self).c(self.`getFirstFocusableGroupItem$peltedor_release`(), f8.d_2.v0(self))
                }
            }
            8 -> {
                // Kind 8 waits for idle the same way, runs z0 first, then calls c with the first
                // focusable group item.
                if (newState == 0) {
                    val self = target as w7.e_2
                    self.z0()
                    w7.e_2.v0(self).c(self.`getFirstFocusableGroupItem$peltedor_release`(), w7.e_2.x0(self))
                }
            }
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            1 -> {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val itemCount = layoutManager.itemCount
                // The end counts as reached when the last visible position is the final item: with
                // 20 items, position 19 gives 20 >= 20.
                val reachedEnd = layoutManager.findLastVisibleItemPosition() + 1 >= itemCount
                // The itemCount > 0 check stops an empty list from counting as the end, since its
                // position -1 plus 1 is 0 and passes the test.
                if (itemCount > 0 && reachedEnd) {
                    val fragment = target as MarketsFragment
                    // loadingState's value is read as a Pair whose first part is a Boolean; no
                    // value counts as not loading.
                    val loadingState = fragment.viewModel.loadingState.d() as Pair<*, *>?
                    val isLoading = if (loadingState != null) loadingState.first as Boolean else false
                    val marketsViewModel = fragment.viewModel
                    // A page is requested only when more pages exist, no request is running and
                    // the state is not loading.
                    if (marketsViewModel.hasMorePages && !marketsViewModel.isRequestInProgress && !isLoading) {
                        marketsViewModel.loadMarkets(false)
                    }
                }
            }
            3 -> {
                val horizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                val fastScroller = target as FastScroller
                val verticalScrollRange = fastScroller.s.computeVerticalScrollRange()
                val viewHeight = fastScroller.r
                val minScrollSize = fastScroller.a
                // t becomes true only when the content is taller than viewHeight and viewHeight is
                // at least minScrollSize. u is set the same way from the widths.
                fastScroller.t = verticalScrollRange - viewHeight > 0 && viewHeight >= minScrollSize
                val horizontalScrollRange = fastScroller.s.computeHorizontalScrollRange()
                val viewWidth = fastScroller.q
                val horizontalScrollable = horizontalScrollRange - viewWidth > 0 && viewWidth >= minScrollSize
                fastScroller.u = horizontalScrollable
                val verticalScrollable = fastScroller.t
                // When neither direction is scrollable, i(0) is called unless v is already 0.
                if (!verticalScrollable && !horizontalScrollable) {
                    if (fastScroller.v != 0) {
                        fastScroller.i(0)
                    }
                } else {
                    if (verticalScrollable) {
                        val height = viewHeight.toFloat()
                        // Traced for viewHeight 1000, range 4000 and offset 500: l = (500 + 500) *
                        // 1000 / 4000 = 250, and k = min(1000, 1000 * 1000 / 4000) = 250, the
                        // latter in Int division.
                        fastScroller.l = ((height / 2.0f + verticalScrollOffset) * height / verticalScrollRange).toInt()
                        fastScroller.k = Math.min(viewHeight, viewHeight * viewHeight / verticalScrollRange)
                    }
                    if (fastScroller.u) {
                        val width = viewWidth.toFloat()
                        // The same formulas on the width side give o and n from viewWidth, the
                        // horizontal offset and the horizontal range.
                        fastScroller.o = ((width / 2.0f + horizontalScrollOffset) * width / horizontalScrollRange).toInt()
                        fastScroller.n = Math.min(viewWidth, viewWidth * viewWidth / horizontalScrollRange)
                    }
                    val state = fastScroller.v
                    // i(1) is called only while v is 0 or 1; other values of v are left as they
                    // are.
                    if (state == 0 || state == 1) {
                        fastScroller.i(1)
                    }
                }
            }
        }
    }
}
