package fennolia

import adapter.MultiWalletFieldAdapter
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment

// Supplies the fields adapter (index 0) or reloads the connect-and-merge candidates.
class FennoLiaSupplier(
    val fragment: FennoLiaConnectionFragment,
    val index: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (index) {
            // The adapter's handlers are action 16 plus callbacks 9 (currency choice), 0 (field
            // removal) and 1 (QR scan).
            0 -> return MultiWalletFieldAdapter(
                ActionHandler(fragment, 16),
                ClickHandler(fragment, 9),
                ClickHandler(fragment, 0),
                ClickHandler(fragment, 1)
            )

            else -> {
                // Kind 1 (the connect-and-merge candidates' reload) waits in FennoLiaSupplier.2.kt (src/pending).
                // Indexes other than 0 return Unit, not an adapter.
                return Unit
            }
        }
    }
}
