// The rest of FeedItemDecoration (src/main/java/app/feed/FeedItemDecoration.kt holds modes 0 and 2):
// modes 1 and 4 (peltedor's sectioned story grids) with their two constructors, and mode 3
// (PortfolioHistoryFragment.hasLargeHeader, which the built fragment lacks; getFragmentDpToPixels stands in extensions).
// app.reels.ReelsListRecyclerView and app.badge.PeltedorViewState are built, but with neither feedConfig/listStyle
// nor isRtl (app.layout.isRtl is in no file); the built bar pads its
// cells with its own decoration from settings.bar, and nothing constructs FeedItemDecoration(reel)/(peltedorViewState). RecyclerView.J(view) is R8's static
// form of the child's adapter position. They go back into the built class's when as their hosts come in, then this
// file is deleted.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.dpToPixels
import app.analytics.getFragmentDpToPixels
import app.badge.PeltedorViewState
import app.layout.isRtl
import app.reels.ReelsListRecyclerView
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment

/**
 * host is cast per mode, so the constructor used decides which branch can run. A mode with no
 * branch here leaves outRect as RecyclerView hands it over, which is zeroed before each call.
 */
class FeedItemDecoration(private val host: Any?, val mode:Int) : RecyclerView.ItemDecoration() {
    /**
     * The two secondary constructors fix mode to 1 or 4 to match the host's type.
     */
    constructor(reelRecyclerView: ReelsListRecyclerView) : this(reelRecyclerView,1)
    constructor(peltedorViewState: PeltedorViewState) : this(peltedorViewState,4)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            1 -> {
                val reelRecyclerView = host as ReelsListRecyclerView

                val position: Int = RecyclerView.J(view)
                // section is the group size and must be nonzero, since % and / by zero throw
                // ArithmeticException.
                val section = reelRecyclerView.feedConfig.bar.section

                val horizontalPaddingBetweenItems = reelRecyclerView.feedConfig.bar.horizontalPaddingBetweenItems
                val verticalPaddingBetweenItems = reelRecyclerView.feedConfig.bar.verticalPaddingBetweenItems

                // column is the item's index within its group: position 7 with section 3 gives
                // column 1.
                val column = position % section

                if (reelRecyclerView.listStyle.barLayout.orientation == StoryGroupListOrientation.Horizontal) {
                    // The gap is split so each pair of neighbouring cells adds up to exactly the
                    // padding. With padding 12 and section 3, columns 0, 1 and 2 get top/bottom of
                    // 0/8, 4/4 and 8/0, so 8+4 and 4+8 make 12 and the outer edges get 0. With
                    // padding 10 the values are 0/7, 3/4 and 6/0, still summing to 10, because
                    // (column + 1) * padding / section cancels out despite integer division.
                    outRect.top = column * verticalPaddingBetweenItems / section
                    outRect.bottom = verticalPaddingBetweenItems - (column + 1) * verticalPaddingBetweenItems / section
                    // Only items past the first group get the horizontal gap: on the left when
                    // isRtl is true, otherwise on the right.
                    if (position >= section) {
                        if (reelRecyclerView.isRtl) {
                            outRect.left = horizontalPaddingBetweenItems
                        } else {
                            outRect.right = horizontalPaddingBetweenItems
                        }
                    }
                } else {
                    // In the other orientation the same split runs across the width, with left and
                    // right swapped between the two direction branches.
                    if (reelRecyclerView.isRtl) {
                        outRect.left = column * horizontalPaddingBetweenItems / section
                        outRect.right = horizontalPaddingBetweenItems - (column + 1) * horizontalPaddingBetweenItems / section
                    } else {
                        outRect.right = column * horizontalPaddingBetweenItems / section
                        outRect.left = horizontalPaddingBetweenItems - (column + 1) * horizontalPaddingBetweenItems / section
                    }
                    // Every item past the first group gets the full vertical gap on top, so the
                    // first row sits flush with the list's top.
                    if (position >= section) {
                        outRect.top = verticalPaddingBetweenItems // item top
                    }
                }

            }

            // Only the first item is offset, by getFragmentDpToPixels of 88 or 84 depending on
            // hasLargeHeader. The host is cast only in that branch, so other positions never touch
            // it.
            3 -> {
                val position: Int = RecyclerView.J(view)
                when (position) {
                    0 -> {
                        val fragment = host as PortfolioHistoryFragment
                        outRect.top = fragment.getFragmentDpToPixels(if (fragment.hasLargeHeader) 88 else 84)
                    }
                    else -> outRect.top = 0
                }
            }

            // Repeats mode 1's arithmetic, taking sections, verticalItemPadding and
            // horizontalItemPadding from the host's groupLayout. The same nonzero rule and the
            // same worked split apply.
            4 -> {
                val position = RecyclerView.J(view)
                val peltedorViewState = host as PeltedorViewState
                val section: Int = peltedorViewState.listStyle.groupLayout.sections
                val column = position % section
                if (peltedorViewState.listStyle.groupLayout.orientation === StoryGroupListOrientation.Horizontal) {
                    outRect.top = column * peltedorViewState.listStyle.groupLayout.verticalItemPadding / section
                    outRect.bottom = peltedorViewState.listStyle.groupLayout.verticalItemPadding - (column + 1) *
                            peltedorViewState.listStyle.groupLayout.verticalItemPadding / section
                    if (position >= section) {
                        if (peltedorViewState.isRtl) {
                            outRect.left = peltedorViewState.listStyle.groupLayout.horizontalItemPadding
                        } else {
                            outRect.right = peltedorViewState.listStyle.groupLayout.horizontalItemPadding
                        }
                    }
                } else {
                    if (peltedorViewState.isRtl) {
                        outRect.left = column * peltedorViewState.listStyle.groupLayout.horizontalItemPadding / section
                        outRect.right = peltedorViewState.listStyle.groupLayout.horizontalItemPadding - (column + 1) *
                                peltedorViewState.listStyle.groupLayout.horizontalItemPadding / section
                    } else {
                        outRect.right = column * peltedorViewState.listStyle.groupLayout.horizontalItemPadding / section
                        outRect.left = peltedorViewState.listStyle.groupLayout.horizontalItemPadding - (column + 1) *
                                peltedorViewState.listStyle.groupLayout.horizontalItemPadding / section
                    }
                    if (position >= section) {
                        outRect.top = peltedorViewState.listStyle.groupLayout.verticalItemPadding // item top
                    }
                }
            }

        }
    }
}
