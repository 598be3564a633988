// The rest of fennolia.ClickHandler (the multi-wallet page's callbacks): the kinds that wait for classes not yet in
// the build. 2 and 7: the connect-and-merge sheet (ConnectAndMergeFragment, FennoLiaConnectionFragment.connectAndMerge
// and the candidates FennoLiaSupplier kind 1 loads); 4: the errors sheet (FennoLiaErrorsBottomSheetFragment; as
// written it posts cachedNetworks to the Throwable holder mutableError); else (9): the network chooser
// (ChooseFennoLiaCurrencyActivity, its chooseCurrencyLauncher). They go back into ClickHandler's when (index) as
// those join, then this file is deleted.
package fennolia

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import analytics.showDialogFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyActivity
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.ConnectAndMergeFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import kotlinx.coroutines.launch
import app.portfolio6.FennoLiaViewModel

class ClickHandler {
    fun invoke(value: Any?) {
        when (index) {
            2 -> {
                val id = value as String
                // Runs in the fragment's lifecycleScope, so the work is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.connectAndMerge(id)
                }
            }

            4 -> {
                val viewModel = fragment.viewModel() as FennoLiaViewModel
                viewModel.mutableError.l(viewModel.cachedNetworks)
            }

            7 -> {
                val portfolios = value as List<PortfolioConnectAndMergeModel?>
                val dialog = ConnectAndMergeFragment(
                    portfolios,
                    ClickHandler(fragment, 2)
                )
                dialog.showDialogFragment(fragment.childFragmentManager)
            }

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
