/*
 * Tracks drags on portfolio rows, reports the dragged row's anchor point and swipe events to
 * callbacks, and undoes the row's lift and translation when the drag ends. onChildDraw updates the
 * mutable fields lastDx and isSwipingDown on each active frame. clearView reverses what
 * setItemTranslation stores in the view tag. The companion helpers raise a dragged view above its
 * siblings and remap direction flags for the layout direction.
 */
package app.ui.common

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.PortfolioSelectionViewHolder
import com.fenmetix.crypto.R
import kotlin.math.abs

class SwipeTouchCallback(
  val adapter: (RecyclerView.ViewHolder, Int, Float, Float, Boolean) -> Unit,
  val onClearCallback: () -> Unit,
  val onPositionChanged: (x: Float, y: Float) -> Unit,
  val onItemSwiped: (vh: RecyclerView.ViewHolder, position: Int, x: Float, y: Float, isShortSwipe: Boolean) -> Unit,
) {

  /**
   * Horizontal offset from the latest active frame; clearView does not reset it.
   */
  var lastDx = 0f
  /**
   * True only when the latest active frame moved below the start point; a dY of zero counts as not
   * down.
   */
  var isSwipingDown = false

  fun getMovementFlags(
    rv: RecyclerView,
    vh: RecyclerView.ViewHolder,
  ): Int {
    // Drag in all four directions, no swipe.
    return 983055
  }

  fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    val view = viewHolder.itemView
    // Restores the elevation that setItemTranslation saved, then clears the tag so the next active
    // drag saves the elevation again.
    val tag = view.getTag(R.id.item_touch_helper_previous_elevation)
    if (tag is Float) {
      ViewCompat.setElevation(view, tag)
    }
    view.setTag(R.id.item_touch_helper_previous_elevation, null)
    // Passing false zeroes the translation without lifting the view again.
    setItemTranslation(recyclerView, viewHolder, 0f, 0f, false)
    onClearCallback()
  }

  fun onChildDraw(
    c: Canvas,
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean,
  ) {
    // Only frames where the user is still touching and actionState is 2 update state; all other
    // frames are ignored.
    if (isCurrentlyActive && actionState == 2) {
      isSwipingDown = dY > 0
      lastDx = dX

      val position = viewHolder.absoluteAdapterPosition
      // x is the right edge plus dX minus a quarter of the width, using integer division; right
      // 400, width 401 and dX 20 give 400 + 20 - 100 = 320. y is the top plus dY plus half the
      // height.
      val x = viewHolder.itemView.right + dX - (viewHolder.itemView.width / 4)
      val y = viewHolder.itemView.top + dY + (viewHolder.itemView.height / 2)
      onPositionChanged(x, y)

      // The view holder must be a PortfolioSelectionViewHolder, or this cast throws. Its item layout
      // is the binding's progressBar slot (the row's ConstraintLayout container, variant 2).
      val viewItemHeight =
        ((viewHolder as PortfolioSelectionViewHolder).binding.progressBar as ConstraintLayout).height
      // A vertical move smaller than one row height counts as short; for example, dY -80 with a
      // height of 120 is short.
      val isShortSwipe = abs(dY) < viewItemHeight

      // Position 0 and NO_POSITION (-1) are never reported as swiped.
      if (position > 0)
        onItemSwiped(viewHolder, position, dX, dY, isShortSwipe)
    }
  }


  companion object {
    // Lifts the dragged item above its siblings while active, then moves it.
    @JvmStatic
    fun setItemTranslation(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder,
      x: Float,
      y: Float,
      isCurrentlyActive: Boolean,
    ) {
      val view = viewHolder.itemView
      val currentTag = view.getTag(R.id.item_touch_helper_previous_elevation)
      // Lifts the view only once per drag, because the tag keeps the saved elevation until
      // clearView removes it.
      if (isCurrentlyActive && currentTag == null) {
        val currentElevation = ViewCompat.getElevation(view)
        var maxElevation = 0f

        // Finds the highest elevation among the other children, starting from 0, and sets the view
        // one above it; siblings at 2 and 4 give 5.
        for (i in 0 until recyclerView.childCount) {
          val child = recyclerView.getChildAt(i)
          if (child == view) continue
          val elevation = ViewCompat.getElevation(child)
          if (elevation > maxElevation) maxElevation = elevation
        }
        ViewCompat.setElevation(view, maxElevation + 1)
        view.setTag(R.id.item_touch_helper_previous_elevation, currentElevation)
      }

      view.translationX = x
      view.translationY = y
    }

    // Turns start/end direction flags into left/right ones for the layout direction.
    @JvmStatic
    fun flipFlagsFromRtl(i: Int, layoutDirection: Int): Int {
      // Returns i unchanged when none of its bits fall in the mask. Otherwise the masked bits are
      // cleared and set again shifted right by 2 when layoutDirection is 0, or by the shift-by-1
      // form for any other direction.
      return if (i and 3158064 == 0) {
        i
      } else {
        if (layoutDirection != 0) {
          i and 3158064.inv() or (i and 3158064 shr 1 and 3158064.inv()) or ((i and 3158064 shr 1) and 3158064 shr 2)
        } else (i and 3158064.inv()) or ((i and 3158064) shr 2)
      }
    }

    // Turns left/right direction flags into start/end ones for the layout direction.
    @JvmStatic
    fun flipFlagsToRtl(i: Int, layoutDirection: Int): Int {
      // This mirrors flipFlagsFromRtl with left shifts: by 2 when layoutDirection is 0, otherwise
      // by the shift-by-1 form.
      return if (i and 789516 == 0) {
        i
      } else {
        if (layoutDirection != 0) i and 789516.inv() or (i and 789516 shl 1 and 789516.inv()) or ((i and 789516 shl 1) and 789516 shl 2)
        else i and 789516.inv() or (i and 789516 shl 2)
      }
    }
  }
}
