package fennolia

import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import teltara.FennoLiaFieldAdapter

/**
 * Kind 0 builds the field adapter; any other kind starts the view model checks and returns Unit.
 */
class MultiSingleWalletSupplier(private val fragment: MultiSingleElriBexFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            // Field clicks open the editor by index; the observer with kind 1 handles the scan
            // request of a field.
            0 -> return FennoLiaFieldAdapter({ p1: Any? -> fragment.editText(p1 as Int) }, MultiSingleWalletObserver(fragment, 1))

            else -> (fragment.viewModel as FennoLiaViewModel).startChecks()
        }
        return Unit
    }
}
