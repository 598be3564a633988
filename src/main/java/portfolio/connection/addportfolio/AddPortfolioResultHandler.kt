/*
 * Handles the three activity results that the add-portfolio screen launches, with the branch
 * selected by kind. Kind 0 passes an OK result from the add flow back to AddPortfolioActivity and
 * finishes it. Kind 1 turns a scanned QR string into a connect action. Any other kind turns a
 * selected currency into an add-transaction screen. Cancelled results are ignored in every branch.
 */
package portfolio.connection.addportfolio

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics.AnalyticsTracker
import app.callbacks2.ActionDispatcher
import app.intents.AppIntentFactory
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

class AddPortfolioResultHandler(
    val fragment: AddPortfolioFragment,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) =
        when (kind) {
            0 -> consumeClose(result)
            1 -> consumeQr(result)
            else -> consumeCurrency(result)
        }

    private fun consumeCurrency(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val coin = SelectCurrencyActivity.getSelectedCoin(result.data)
            // With no coin selected, the fallback opens AddTransactionActivity with
            // EXTRA_KEY_IS_ICO set to true instead.
            val intent = coin?.let { AppIntentFactory(fragment.requireContext()).createAddTransactionIntent(it) }
                ?: Intent(fragment.requireContext(), AddTransactionActivity::class.java).
                    apply { putExtra("EXTRA_KEY_IS_ICO", true) }
            if (fragment.activity is AddPortfolioActivity) {
                fragment.addPortfolioLauncher.launch(intent, null)
            } else {
                fragment.startActivity(intent)
            }
        }
    }

    private fun consumeQr(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        // A result that is OK but has no QR extra ends here silently, without tracking.
        val qrData = result.data?.getStringExtra("extra_key_qr") ?: return
        AnalyticsTracker.trackAnyWalletClicked("connect_portfolio")

        fragment.openAction(
            ActionDispatcher(
                8,
                fragment,
                qrData
            )
        )
    }

    private fun consumeClose(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK){
            return
        }
        // Outside AddPortfolioActivity there is no caller to report to, so the result is dropped.
        if (fragment.requireActivity() !is AddPortfolioActivity){
            return
        }
        // The child's data is forwarded unchanged, so the caller sees what the add flow returned.
        fragment.requireActivity().setResult(Activity.RESULT_OK, result.data)
        fragment.requireActivity().finish()
    }
}
