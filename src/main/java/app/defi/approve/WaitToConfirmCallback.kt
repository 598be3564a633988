/*
 * Handles the wait-to-confirm sheet's results, chosen by type: 0 shows a string message as a toast
 * and closes the sheet, and any other type opens a Uri through CountFormatter.openDeepLink for the
 * portfolio's package.
 */
package app.defi.approve

import android.net.Uri
import app.format.CountFormatter
import app.ui.ToastUtils
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment

class WaitToConfirmCallback(
    private val fragment: WaitToConfirmDefiActionBottomSheetFragment,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A null message returns without a toast and without dismissing.
                val message = value as String? ?: return

                ToastUtils.showToast(
                    fragment.binding!!.root.context,
                    message
                )
                fragment.dismiss()
            }

            else -> {
                // Other types expect a Uri; anything else fails the cast.
                val uri = value as Uri

                // Without an action portfolio or package, nothing happens.
                val packageId = fragment.actionPortfolio?.packageData ?: return

                if (!CountFormatter.openDeepLink(
                        fragment,
                        packageId,
                        uri
                    )
                ) {
                    // Dismissed only when the link could not be opened.
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }
}
