/*
 * Action that hides the widget's message container for kind 0 and shows it for any other.
 */
package app.peltedor.product

import android.view.View

class VisibilityToggleAction(val owner: ProductWidget, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.messageContainer.visibility = View.GONE
            else -> owner.messageContainer.visibility = View.VISIBLE
        }
    }
}
