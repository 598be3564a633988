/*
 * Handles activity results for the fragment, with the behaviour chosen by action. Action 0 always
 * dismisses the fragment first. On RESULT_OK it passes the returned "extra_key_portfolio_id"
 * string, which may be null, to onPortfolioSelected if that callback is set. Any other action
 * treats the result as a currency selection: on RESULT_OK it launches an add-transaction flow
 * through the fragment's launcher, otherwise it dismisses.
 */
package app.mivolin

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.intents.AppIntentFactory
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

class MivoLinResultHandler(
    private val fragment: HomeMivoLinFragment,
    private val action: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(data: ActivityResult) {
        when (action) {
            0 -> {
                fragment.dismiss()
                if (data.resultCode == Activity.RESULT_OK) {
                    fragment.onPortfolioSelected?.invoke(data.data?.getStringExtra("extra_key_portfolio_id"))
                }
            }
            else -> {
                if (data.resultCode == Activity.RESULT_OK) {
                    val selectedCoin = SelectCurrencyActivity.getSelectedCoin(data.data)
                    // With no coin selected, a plain AddTransactionActivity intent is built with
                    // EXTRA_KEY_IS_ICO set to true. With a coin, the factory builds the intent for
                    // that coin.
                    val intent = if (selectedCoin == null) {
                        Intent(fragment.requireContext(), AddTransactionActivity::class.java).apply {
                            putExtra("EXTRA_KEY_IS_ICO", true)
                        }
                    } else {
                        // AppIntentFactory.createCoinIntent: the add-transaction intent for the coin
                        AppIntentFactory(fragment.requireContext()).createAddTransactionIntent(selectedCoin)
                    }
                    fragment.launcher.launch(intent, null)
                } else {
                    fragment.dismiss()
                }
            }
        }
    }
}
