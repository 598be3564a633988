/*
 * Forwards a view click to the holder's first callback for kind 0, else to its second; a null
 * callback is skipped.
 */
package app.placeholder

import android.view.View

class ClickDelegate(
    val owner: ItemHolder,
    val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> (owner.onFirstClick as Function0<*>?)?.invoke()
            else -> (owner.onSecondClick as Function0<*>?)?.invoke()
        }
    }
}
