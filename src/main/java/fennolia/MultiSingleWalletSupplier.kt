package fennolia

import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import app.ui.callbacks.ActionHandler
import teltara.FennoLiaFieldAdapter

/**
 * Kind 0 builds the field adapter; any other kind starts the view model checks and returns Unit.
 */
class MultiSingleWalletSupplier(private val fragment: MultiSingleElriBexFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            // A field's text goes to ActionHandler kind 15; the observer with kind 1 handles the scan
            // request of a field.
            0 -> return FennoLiaFieldAdapter(ActionHandler(fragment, 15), MultiSingleWalletObserver(fragment, 1))

            else -> fragment.viewModel.startChecks()
        }
        return Unit
    }
}
