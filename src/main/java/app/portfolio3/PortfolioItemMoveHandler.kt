/*
 * Turns drag gestures on the portfolio selection list into changes in the view model, picking one
 * of two handlers by `kind`. `onItemDrag` gets a row index, horizontal and vertical offsets and a
 * drop flag. `onItemMove` gets source and destination indices, a drop flag and a horizontal
 * offset. Both read `viewModel.selectionItems` as a flat list of rows that point to their parent
 * row by `parentId`. Header and top-level flags, the parent's `customParent` and offset thresholds
 * decide whether a row is nested, detached, swapped or only has moving switched on or off.
 * Structural changes end with `rebuildSelectionList`, and the outcome is published through
 * `itemResult` and `movePositions`.
 */
package app.portfolio3

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

class PortfolioItemMoveHandler(
    private val viewModel: PortfolioSelectionViewModel,
    private val kind: Int,
) : Function5<Any?, Any?, Any?, Any?, Any?, Any> {

    /**
     * The casts fix the argument order for each kind; a mismatched call throws ClassCastException
     * before any state changes.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any = when (kind) {
        0 -> onItemDrag(
            p1 as RecyclerView.ViewHolder,
            p2 as Int,
            p3 as Float,
            p4 as Float,
            p5 as Boolean,
        )

        else -> onItemMove(
            p1 as RecyclerView.ViewHolder,
            p2 as Int,
            p3 as Int,
            p4 as Boolean,
            p5 as Float,
        )
    }

    private fun onItemDrag(
        viewHolder: RecyclerView.ViewHolder,
        targetIndex: Int,
        relX: Float,
        relY: Float,
        isDropped: Boolean,
    ) {
        val originalyModels = viewModel.selectionItems
        // An out-of-range index returns before a drop can clear `isDragging`.
        if (targetIndex < 0 || targetIndex >= originalyModels.size) {
            return
        }

        // A drop clears the flag before the first-row check, so a drop on row 0 still resets it.
        if (isDropped) {
            viewModel.isDragging.value = false
        }
        // The first row has no previous item, so nothing below applies to it.
        if (targetIndex == 0) {
            return
        }
        val targetItem = originalyModels[targetIndex]
        val previousItem = originalyModels[targetIndex - 1]
        // `nextItem` is null for the last row, and every use below checks for that.
        val nextItem = if (originalyModels.size > targetIndex + 1) {
            originalyModels[targetIndex + 1]
        } else {
            null
        }

        val targetParentItem = originalyModels.firstOrNull { it.id == targetItem.parentId }
        val previousParentItem = originalyModels.firstOrNull { it.id == previousItem.parentId }

        // Top-level rows count as pushed sideways once relX > -20, other rows only past 20; for
        // example relX = 0 is true for a top-level row and false otherwise.
        val moveDragged =
            if (targetItem.isTopLevelItem()) relX > -20 else relX > 20
        if (originalyModels[targetIndex].isHeaderItem() && moveDragged) {
            // A header below a top-level row of a custom parent is nested beside that row only on
            // drop with relX > 40; without a drop it falls through to the checks below.
            if (previousItem.isTopLevelItem() &&
                previousParentItem != null && previousParentItem.customParent == true
            ) {
                if (relX > 40 && isDropped) {
                    viewModel.moveToNewParent(
                        originalyModels[targetIndex].id,
                        previousItem.id,
                        previousItem.parentId!!,
                        true,
                    )
                    viewModel.rebuildSelectionList(true)
                    viewModel.itemResult.value = Pair(viewHolder, true)
                    return
                }
            } else if (previousItem.customParent) {
                if (nextItem != null && nextItem.isHeaderItem() && relY > 0) {
                    viewModel.moveWithSibling(
                        originalyModels[targetIndex],
                        nextItem,
                        previousItem,
                        viewHolder,
                        true,
                        targetIndex,
                    )
                    return
                } else {
                    viewModel.moveIntoGroup(
                        originalyModels[targetIndex].id,
                        previousItem.id,
                        true,
                        2,
                    )
                    viewModel.rebuildSelectionList(true)
                    viewModel.itemResult.value = Pair(viewHolder, true)
                    return
                }
            } else {
                // This runs only while `onItemMove` has not set `isDragging`. The direction flag
                // follows the sign of relY when both neighbours are headers; otherwise it is true
                // only when the row above is not a header. For example, a header above and a plain
                // row below give false.
                if (viewModel.isDragging.value != true &&
                    (previousItem.isHeaderItem() ||
                        nextItem != null && nextItem.isHeaderItem())
                ) {
                    val afterPreviousItem = !previousItem.isHeaderItem()
                    viewModel.moveWithSibling(
                        originalyModels[targetIndex],
                        nextItem,
                        previousItem,
                        viewHolder,
                        if (previousItem.isHeaderItem() &&
                            nextItem != null && nextItem.isHeaderItem()
                        ) {
                            relY > 0
                        } else {
                            afterPreviousItem
                        },
                        targetIndex,
                    )
                    return
                }
            }
        }

        // Here `lastChild` is true, so the else branch always disables moving unless the row is
        // heading down onto a header.
        if (moveDragged && targetItem.lastChild &&
            targetParentItem != null && targetParentItem.customParent == true
        ) {
            if (nextItem != null && nextItem.isHeaderItem() && relY > 0) {
                viewModel.moveWithSibling(
                    originalyModels[targetIndex],
                    nextItem,
                    previousItem,
                    viewHolder,
                    true,
                    targetIndex,
                )
            } else {
                viewModel.setMoveEnabled(!targetItem.lastChild)
            }
        } else if (!moveDragged) {
            if (targetItem.lastChild &&
                targetParentItem != null && targetParentItem.customParent == true
            ) {
                viewModel.detachFromParent(
                    originalyModels[targetIndex].id,
                    targetItem.parentId!!,
                    targetItem.parentId,
                    true,
                )
                viewModel.rebuildSelectionList(true)
                viewModel.itemResult.value = Pair(viewHolder, false)
            } else if (targetItem.isHeaderItem()) {
                // A header next to another header stays movable.
                if (previousItem.isHeaderItem() ||
                    nextItem != null && nextItem.isHeaderItem()
                ) {
                    viewModel.setMoveEnabled(true)
                } else {
                    viewModel.setMoveEnabled(!targetItem.lastChild)
                }
            } else {
                viewModel.setMoveEnabled(!targetItem.lastChild)
            }
        } else {
            viewModel.setMoveEnabled(!targetItem.lastChild)
        }
    }

    // fromPos: Int, toPos: Int, isDropped: Boolean, relX: Float
    private fun onItemMove(
        viewHolder: RecyclerView.ViewHolder,
        from: Int,
        to: Int,
        isDropped: Boolean,
        relX: Float,
    ) {
        // While a swap is settling, each dropped call queues its own 200 ms main-thread reset, so
        // a burst of moves queues several resets.
        if (!isIdle) {
            // A swap is still in progress; moves are allowed again shortly after.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    isIdle = true
                },
                200,
            )
            return
        }
        val originalyModels = viewModel.selectionItems
        val size = originalyModels.size
        // Either index out of range ignores the move without touching state.
        if (from < 0 || to < 0 || from >= size || to >= size) {
            return
        }

        // Moving is switched back on before deciding, so only the branches below can leave it
        // otherwise.
        viewModel.setMoveEnabled(true)
        val item = originalyModels[from]
        val targetItem = originalyModels[to]
        var newTo = to
        val originItem = originalyModels.firstOrNull { it.id == item.parentId }
        val targetParent = originalyModels.firstOrNull { it.id == targetItem.parentId }

        // Same sideways threshold as in `onItemDrag`, applied to the dragged row.
        val moveDragged = if (item.isTopLevelItem()) relX > -20 else relX > 20
        // Neither row is top-level: a header dropped onto a custom parent with relX > 40 is
        // nested; any other pair is swapped.
        if (!item.isTopLevelItem() && !targetItem.isTopLevelItem()) {
            if (item.isHeaderItem() &&
                targetItem.customParent && isDropped && relX > 40
            ) {
                viewModel.moveIntoGroup(item.id, targetItem.id, true, 2)
                viewModel.movePositions.value = Pair(from, to)
                viewModel.rebuildSelectionList(true)
                viewModel.itemResult.value = Pair(viewHolder, true)
            } else {
                // Cleared before the swap so that moves arriving before the delayed reset are
                // ignored.
                isIdle = false
                viewModel.swapItems(
                    item,
                    targetItem,
                    isDropped,
                )
                // On drop, the destination skips past the target's expanded sub-items unless it is
                // multi-chain; for example to = 3 with two sub-items gives newTo = 5.
                if (isDropped && targetItem.hasSubItems()) {
                    if (!targetItem.isMultiChain && targetItem.subItems != null && targetItem.subItems!!.isNotEmpty()) {
                        newTo += targetItem.subItems!!.size
                    }
                }
                viewModel.movePositions.value = Pair(from, newTo)
                // Without a drop, each sub-item of the dragged row gets its own shifted pair; from
                // = 1, newTo = 4 and two sub-items give (2, 5) then (3, 6). With a drop, the same
                // pair is posted again for each sub-item.
                if (item.hasSubItems() && !item.isMultiChain && item.subItems != null) {
                    for (i in item.subItems!!.indices) {
                        if (isDropped) {
                            viewModel.movePositions.value = Pair(from, newTo)
                        } else {
                            viewModel.movePositions.value = Pair(from + i + 1, newTo + i + 1)
                        }
                    }
                }
                viewModel.reorderPortfolios(viewModel.portfolioList)
                viewModel.rebuildSelectionList(true)
            }
        } else {
            // Two top-level rows under the same parent swap, and only that parent's
            // `subPortfolios` are reordered.
            if (item.isTopLevelItem() && targetItem.isTopLevelItem()) {
                if (item.parentId == targetItem.parentId) {
                    viewModel.swapItems(
                        item,
                        targetItem,
                        isDropped,
                    )
                    viewModel.movePositions.value = Pair(from, to)
                    val parentId = item.parentId!!
                    val sectionItem = viewModel.portfolioList.firstOrNull { it.id == parentId }
                    if (sectionItem?.subPortfolios != null) {
                        viewModel.reorderPortfolios(sectionItem.subPortfolios!!)
                    }
                    viewModel.rebuildSelectionList(true)
                    return
                }
                // Two top-level rows under different custom parents move the dragged row into the
                // target's parent, anchored on the target.
                if (originItem != null && originItem.customParent && targetParent != null &&
                    targetParent.customParent
                ) {
                    viewModel.movePositions.value = Pair(from, to)
                    val itemParentId = item.parentId!!
                    val targetParentId = targetItem.parentId!!
                    val parentModel = viewModel.findParentModel(item.id, itemParentId)
                    if (parentModel != null) {
                        viewModel.moveSubPortfolio(
                            parentModel,
                            targetItem.id,
                            targetParentId,
                            isDropped,
                        )
                    }
                    viewModel.rebuildSelectionList(true)
                    return
                }
            }
            // A top-level row of a custom parent dragged onto a row that is not top-level.
            if (item.isTopLevelItem() && originItem != null && originItem.customParent &&
                !targetItem.isTopLevelItem()
            ) {
                if (isDropped) {
                    // On drop onto a custom parent, the row moves into it with no anchor row
                    // (null); onto any other row, it is detached and the destination skips the
                    // target's sub-items as above.
                    if (targetItem.customParent) {
                        viewModel.movePositions.value = Pair(from, to)
                        val itemParentId = item.parentId!!
                        val parentModel = viewModel.findParentModel(item.id, itemParentId)
                        if (parentModel != null) {
                            viewModel.moveSubPortfolio(
                                parentModel,
                                null,
                                targetItem.id,
                                true,
                            )
                        }
                        viewModel.rebuildSelectionList(true)
                    } else {
                        viewModel.detachFromParent(
                            item.id,
                            item.parentId!!,
                            targetItem.id,
                            true,
                        )
                        if (targetItem.hasSubItems() && !targetItem.isMultiChain &&
                            targetItem.subItems != null && targetItem.subItems!!.isNotEmpty()
                        ) {
                            newTo += targetItem.subItems!!.size
                        }
                        viewModel.movePositions.value = Pair(from, newTo)
                        viewModel.rebuildSelectionList(true)
                        viewModel.itemResult.value = Pair(viewHolder, false)
                    }
                } else {
                    // Without a drop, a sideways drag whose new predecessor is a top-level row of
                    // a custom parent joins that parent after it; every other case detaches the
                    // row from its parent.
                    var parentPortfolio: PortfolioSelectionModel? = null
                    if (moveDragged && to > 0) {
                        val newPreviousIndex = to - 1
                        if (originalyModels[newPreviousIndex].isTopLevelItem()) {
                            parentPortfolio =
                                originalyModels.firstOrNull {
                                    it.id == originalyModels[newPreviousIndex].parentId!!
                                }
                            if (parentPortfolio != null && parentPortfolio.customParent) {
                                val itemParentId = item.parentId!!
                                val previousParentId = originalyModels[newPreviousIndex].parentId!!
                                val parentModel = viewModel.findParentModel(item.id, itemParentId)
                                if (parentModel != null) {
                                    viewModel.moveSubPortfolio(
                                        parentModel,
                                        originalyModels[newPreviousIndex].id,
                                        previousParentId,
                                        true,
                                    )
                                }
                                viewModel.movePositions.value = Pair(from, to)
                                viewModel.rebuildSelectionList(true)
                                return
                            }
                        }
                    }

                    viewModel.detachFromParent(
                        item.id,
                        item.parentId!!,
                        targetItem.id,
                        false,
                    )
                    viewModel.movePositions.value = Pair(from, to)
                    viewModel.rebuildSelectionList(true)
                    viewModel.itemResult.value = Pair(viewHolder, false)
                }
            } else if (item.isHeaderItem() &&
                targetParent != null && targetParent.customParent && targetItem.isTopLevelItem() &&
                relX > 40
            ) {
                viewModel.moveToNewParent(
                    item.id,
                    targetItem.id,
                    targetItem.parentId!!,
                    isDropped,
                )
                viewModel.movePositions.value = Pair(from, to)
                viewModel.rebuildSelectionList(true)
                viewModel.itemResult.value = Pair(viewHolder, true)
            } else {
                // No rule matched: only the dragging flag is set, which blocks the header-sibling
                // branch in `onItemDrag` until a drop clears it.
                viewModel.isDragging.value = true
            }
        }
    }
}
