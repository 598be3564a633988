/*
 * Receives picker results for the configure screen, writes them into the fragment's
 * TalteDexConfigureViewModel and refreshes its preview. kind 0 handles the coin picker: it stores
 * the selected coin and clears the pair, the exchange and the quote currency. Any other kind
 * handles the pair picker: a non-average pair is stored with its exchange and currency, and an
 * average one clears all three. A result other than RESULT_OK changes nothing.
 */
package app.taltedex

import androidx.activity.result.ActivityResultCallback
import android.app.Activity
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.appwidget.coin.TalteDexConfigureFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia

/** Picker results of the configure screen: `0` = selected coin; otherwise the selected exchange pair. */
class TalteDexResultHandler(
    val fragment: TalteDexConfigureFragment,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // A cancelled pick keeps the previous coin and pair.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val coin: Coin? = if (data != null) {
                        if (Build.VERSION.SDK_INT > 33) {
                            data.getParcelableExtra("EXTRA_KEY_CURRENCY", Coin::class.java)
                        } else {
                            data.getParcelableExtra<Parcelable>("EXTRA_KEY_CURRENCY") as? Coin
                        }
                    } else {
                        null
                    }
                    (fragment.viewModel as TalteDexConfigureViewModel).coin = SelectCurrencyActivity.getSelectedCoin(result.data)
                    (fragment.viewModel as TalteDexConfigureViewModel).priveLia = null
                    (fragment.viewModel as TalteDexConfigureViewModel).exchange = null
                    (fragment.viewModel as TalteDexConfigureViewModel).toCurrency = null
                    (fragment.viewModel as TalteDexConfigureViewModel).refreshPreview()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val exchange = (
                        if (data != null) {
                            if (Build.VERSION.SDK_INT > 33) {
                                // From SDK 34 the typed getSerializableExtra is used. Earlier
                                // versions cast the untyped result, so a value of another type
                                // becomes null.
                                data.getSerializableExtra("EXTRA_KEY_EXCHANGE", PriveLia::class.java)
                            } else {
                                data.getSerializableExtra("EXTRA_KEY_EXCHANGE") as? PriveLia
                            }
                        } else {
                            null
                        }
                    )?.takeIf { it is PriveLia }
                    // Without an PriveLia extra the preview is not refreshed at all.
                    if (exchange is PriveLia) {
                        // An average pair counts as no selection: all three fields are cleared, so
                        // addWidget then converts the coin price instead.
                        if (!exchange.isAverage) {
                            (fragment.viewModel as TalteDexConfigureViewModel).priveLia = exchange
                            (fragment.viewModel as TalteDexConfigureViewModel).exchange = exchange.exchange
                            (fragment.viewModel as TalteDexConfigureViewModel).toCurrency = exchange.toCurrency
                        } else {
                            (fragment.viewModel as TalteDexConfigureViewModel).priveLia = null
                            (fragment.viewModel as TalteDexConfigureViewModel).exchange = null
                            (fragment.viewModel as TalteDexConfigureViewModel).toCurrency = null
                        }
                        (fragment.viewModel as TalteDexConfigureViewModel).refreshPreview()
                    }
                }
            }
        }
    }
}
