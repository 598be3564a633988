/*
 * Passes the sheet's anchored state, the Expanded target and that state's last recorded velocity
 * to b.
 */
package app.dispatch3

import androidx.compose.material3.internal.b

class ExpandSheetContinuation(
    private val sheetState: ModalSheetState,
) {
    suspend fun run() {
        val targetValue: ModalSheetValue = ModalSheetValue.Expanded

        val anchors = sheetState.anchoredState
        val velocity = anchors.lastVelocity

        b(anchors, targetValue, velocity)
    }
}
