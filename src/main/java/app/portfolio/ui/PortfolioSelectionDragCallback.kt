package app.portfolio.ui

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.PortfolioSelectAdapter
import app.placeholder.PortfolioSelectionViewHolder
import app.portfolio3.PortfolioSelectionViewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The edit mode's drag of a portfolio
 * row, which a row's long press starts (PortfolioSelectionHandler 19). While dragging, the row's position goes to
 * [onTouchPosition] (ActionHandler 1: the view model's touchPositionData, which PortfolioSelectionHandler 2 follows with
 * the reorder block) and the block shows (reorderBlockLiveData, kind 3); the rows move as it passes them, and the drop
 * hands the view model the row's start and end positions (itemMovedLiveData, kind 5: the move applied to the order).
 * Only top-level portfolios move, and only among top-level portfolios ("All" and sub-portfolios stay).
 */
class PortfolioSelectionDragCallback(
    private val viewModel: PortfolioSelectionViewModel,
    private val onTouchPosition: (Any?, Any?) -> Any?,
    /**
     * The drag handler (PortfolioItemMoveHandler kind 0: holder, its index, the push right
     * and down, dropped): pushed right onto a neighbour the row shows the group shadow (the view model's selectedGroup),
     * and dropped there a group of both is made (DispatchingAction 19).
     */
    val onItemDrag: Function5<Any?, Any?, Any?, Any?, Any?, Any>? = null,
    /** A group's row moved over a row of its group (PortfolioItemMoveHandler kind 1: holder, from, to, dropped, push right). */
    val onItemMove: Function5<Any?, Any?, Any?, Any?, Any?, Any>? = null,
) : ItemTouchHelper.Callback() {

    private var lastDx = 0f
    private var lastDy = 0f

    private var startPosition = RecyclerView.NO_POSITION
    private var endPosition = RecyclerView.NO_POSITION

    private fun isMovable(holder: RecyclerView.ViewHolder) = ((holder as? PortfolioSelectionViewHolder)?.boundItem as? PortfolioSelectionModel)
        ?.let { it.showReorder && !it.allAssets && it.parentId == null } == true

    /** A row of a group the user made (customParent): it moves among its group's rows. */
    private fun groupRow(holder: RecyclerView.ViewHolder) = ((holder as? PortfolioSelectionViewHolder)?.boundItem as? PortfolioSelectionModel)
        ?.takeIf { it.showReorder && it.parentId != null && viewModel.selectionItems.any { p -> p.id == it.parentId && p.customParent } }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(if (isMovable(viewHolder) || groupRow(viewHolder) != null) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0, 0)

    /** The row's long press starts the drag (PortfolioSelectionHandler 19), not the helper's own. */
    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = recyclerView.adapter as? PortfolioSelectAdapter ?: return false
        groupRow(viewHolder)?.let { row ->
            // Swaps stay inside the group; the handler moves the rows (the view model's movePositions).
            if (groupRow(target)?.parentId != row.parentId) return false
            onItemMove?.invoke(viewHolder, viewHolder.bindingAdapterPosition, target.bindingAdapterPosition, false, lastDx)
            endPosition = target.bindingAdapterPosition
            return true
        }
        if (!isMovable(target)) return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        adapter.items.add(to, adapter.items.removeAt(from))
        adapter.notifyItemMoved(from, to)
        endPosition = to
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            startPosition = viewHolder.bindingAdapterPosition
            endPosition = startPosition
            viewModel.reorderBlockLiveData.value = true
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            onTouchPosition(viewHolder.itemView.x, viewHolder.itemView.y)
            lastDx = dX
            lastDy = dY
            drag(viewHolder, false)
        }
    }

    /** The drag handler told where the row is (its index in the view model's rows; "All" at 0 is never dragged). */
    private fun drag(holder: RecyclerView.ViewHolder, dropped: Boolean) {
        val index = holder.bindingAdapterPosition
        if (index > 0) onItemDrag?.invoke(holder, index, lastDx, lastDy, dropped)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (startPosition != RecyclerView.NO_POSITION) {
            drag(viewHolder, true)
            // Dropped onto a neighbour: the two become a group, in place (no reorder).
            val grouped = viewModel.selectedGroup.value != null
            if (grouped) app.callbacks2.DispatchingAction(viewModel, 19).invoke()
            viewModel.itemMovedLiveData.value = Pair(startPosition, if (grouped) startPosition else endPosition)
        }
        lastDx = 0f
        lastDy = 0f
        startPosition = RecyclerView.NO_POSITION
    }
}
