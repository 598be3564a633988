/*
 * Routes events from an ExitPriceItemView's children to its callback fields by type: 0 sends the
 * clicked View and the item to moreListener, 1 calls unfocusedListener, and 2 and any other value
 * send the Double to inputPriceSet as ExitPrice or TargetValue. Every route except 1 is skipped
 * while item is null.
 */
package app.exitprice

import android.view.View
import com.fenmetix.crypto.usergoal.model.ExitInputType

class ExitPriceClickListener(
    @JvmField val view: ExitPriceItemView,
    @JvmField val type: Int
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (type) {
            0 -> {
                val clicked = input as View
                val item = view.item
                if (item != null) {
                    view.moreListener?.invoke(clicked, item)
                }
            }
            1 -> {
                // The Boolean is only cast and never tested, so unfocusedListener runs for either
                // focus value.
                input as Boolean
                view.unfocusedListener?.invoke()
            }
            2 -> {
                val value = input as Double
                val item = view.item
                if (item != null) {
                    view.inputPriceSet?.invoke(ExitInputType.ExitPrice, value, item)
                }
            }
            else -> {
                val value = input as Double
                val item = view.item
                if (item != null) {
                    view.inputPriceSet?.invoke(ExitInputType.TargetValue, value, item)
                }
            }
        }
    }
}
