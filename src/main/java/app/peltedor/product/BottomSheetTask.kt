/*
 * Runnable posted to finish a cart step: kind 0 selects the selection button, resets the
 * add-to-cart pill and shows a success result; any other kind collapses the sheet.
 */
package app.peltedor.product

import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetTask(val bottomSheet: ProductWidget, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val owner = bottomSheet
                owner.selectionButton.setSelectionState(true)
                owner.addToCartButton.state = PillState.Default
                owner.showResult(ViewState.WithSuccess)
            }
            1 -> {
                val behavior = bottomSheet.bottomSheetBehavior
                // The ?. skips the collapse when no behavior is set.
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> {
                val behavior = bottomSheet.bottomSheetBehavior
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }
}
