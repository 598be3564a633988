/*
 * Click handler that casts the holder's listener (type 0) or its extra (any other type) to a
 * no-argument function and calls it. A value of another kind throws ClassCastException.
 */
package app.ui.holder

import android.view.View
import app.placeholder.MultiItemViewHolder

class NftCollectionMoreClickListener(
    val holder: MultiItemViewHolder,
    val type: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (type == 0) {
            val listener = holder.listener as (() -> Unit)
            listener.invoke()
        } else {
            val listener = holder.extra as (() -> Unit)
            listener.invoke()
        }
    }
}
