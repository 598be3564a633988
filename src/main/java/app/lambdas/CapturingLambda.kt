package app.lambdas

import androidx.compose.material.ModalBottomSheetValue
import app.walletconnect.callback.WalletConnectAppKitCallback

/**
 * An R8-merged lambda with two captured values, [kind] choosing its body
 * (app.compose.nav.AppKitNavigation.showAppKit). Kind 12: the AppKit sheet's confirmValueChange (first:
 * the AppKitViewModel, second: the close callback): the sheet hidden closes the modal; every change is allowed.
 */
class CapturingLambda(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        12 -> {
            if (p1 == ModalBottomSheetValue.Hidden) (second as WalletConnectAppKitCallback).invoke()
            true
        }
        else -> throw IllegalArgumentException("CapturingLambda kind $kind")
    }
}
