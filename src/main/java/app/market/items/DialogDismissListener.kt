/*
 * Click listener that closes the given dialog; every type value, including ones outside 0 to 4,
 * leads to the same dismiss call.
 */
package app.market.items

import android.app.Dialog
import android.view.View

class DialogDismissListener(
    val dialog: Dialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
