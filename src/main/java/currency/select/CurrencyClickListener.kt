/*
 * Handles a click in the currency picker by ending SelectCurrencyActivity with an OK result; the
 * action code given at construction decides what the result intent carries.
 */
package currency.select

import android.app.Activity
import android.content.Intent
import android.view.View

import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

class CurrencyClickListener(
    private val activity: SelectCurrencyActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (action) {
            // Actions 0 and 1 both hand back an empty intent.
            0 -> {
                val returnIntent = Intent()
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
            }
            1 -> {
                val returnIntent = Intent()
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
            }
            else -> {
                // Any other action, such as the 2 used by the add-transaction row, hands back an
                // intent aimed at AddTransactionActivity with a percent extra, and that intent is
                // returned as the result rather than started here.
                val nextScreenIntent = Intent(
                    activity,
                    AddTransactionActivity::class.java
                )
                nextScreenIntent.putExtra(
                    "EXTRA_KEY_PERCENT",
                    "percent"
                )
                activity.setResult(Activity.RESULT_OK, nextScreenIntent)
                activity.finish()
            }
        }
    }
}
