package app.dispatch

import app.dorlelor.FooterViewHolder

/**
 * A callback whose kind picks what it does once its request has ended (app.callbacks2.DispatchClickListener
 * kind 25). Kind 22: the links screen's footer stops its spinner
 * after "create link" answered (ItemListUpdater runs it whether or not a link came).
 */
class CallbackDispatcher(val target: Any, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            22 -> (target as FooterViewHolder).bind(false)
        }
    }
}
