/*
 * Runnable posted by ReceiveTooltip.show that later calls showNow with the arguments captured when
 * it was posted.
 */
package app.ui.misc

import android.view.ViewGroup

class ShowToastTask(
    val presenter: ReceiveTooltip,
    val view: ViewGroup,
    val text: String,
    val messageType: ToastType,
    val offsetY: Float,
    val delay: Long
) : Runnable {
    override fun run() {
        presenter.showNow(view, text, messageType, offsetY, delay)
    }
}
