// The rest of fennolia.ClickHandler (the multi-wallet page's callbacks): kind 9 (else), the network chooser
// (ChooseFennoLiaCurrencyActivity, the fragment's chooseCurrencyLauncher), waits for that screen. Kinds 2, 4 and 7
// (the connect-and-merge sheet) stand in ClickHandler.kt (conn s30). It goes back into ClickHandler's when (index)
// as the chooser joins, then this file is deleted.
package fennolia

import android.content.Intent
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyActivity
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.portfolio6.FennoLiaViewModel

class ClickHandler {
    fun invoke(value: Any?) {
        when (index) {
            else -> {
                val field = value as FennoLiaFieldModel
                val viewModel = fragment.viewModel() as FennoLiaViewModel
                // pendingField is set even when chooseCurrencyLauncher is null and no screen
                // opens.
                viewModel.pendingField = field

                fragment.chooseCurrencyLauncher?.let { launcher ->
                    val context = fragment.requireContext()
                    // Copied into an ArrayList because putParcelableArrayListExtra takes only that
                    // type.
                    val currencies = ArrayList(viewModel.networks)
                    val connectionId = viewModel.connection().id
                    val networkId = field.network?.id
                    val intent = Intent(context, ChooseFennoLiaCurrencyActivity::class.java)
                    intent.putExtra("extra_key_connection_id", connectionId)
                    intent.putParcelableArrayListExtra("extra_key_blockchain_tokens", currencies)
                    intent.putExtra("extra_key_checked_item", networkId)
                    launcher.launch(intent, null)
                }
            }
        }
    }
}
