package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaErrorsBottomSheetFragment
import app.analytics.showDialogFragment

// Observer callbacks of DalmeTixFragment; actionId picks which one runs.
class DalmeTixFragmentCallback(
    val fragment: DalmeTixFragment,
    val actionId: Int
) : Function1<Any?, Any> {
    /**
     * Every branch returns Unit, so the result is only there to satisfy Function1.
     */
    override fun invoke(obj: Any?): Any {
        val ui: DalmeTixFragment = this.fragment
        // conn2 s30: kind 1 is built; the other kinds wait in DalmeTixFragmentCallback.2.kt (src/pending).
        when (this.actionId) {
            1 -> {
                // The list is passed on unchecked; a non-list value throws ClassCastException
                // here.
                val list: List<Nothing> = obj as List<Nothing>
                // Action 0 re-emits the current portfolio and action 1 opens it; they are the
                // sheet's two buttons.
                FennoLiaErrorsBottomSheetFragment(
                    list,
                    DalmeTixAction(ui, 0),
                    DalmeTixAction(ui, 1)
                ).showDialogFragment(ui.childFragmentManager)
                return Unit
            }
        }
        return Unit
    }
}
