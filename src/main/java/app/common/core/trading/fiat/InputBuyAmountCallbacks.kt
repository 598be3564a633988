package app.common.core.trading.fiat

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import app.common.core.util.KeyboardUtils
import com.fenmetix.crypto.models_kt.Rate
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.trading.fiat.InputBuyAmountActivity
import com.fenmetix.crypto.trading.fiat.SupportedPortfoliosForFiatActivity
import com.fenmetix.crypto.util.AnimationUtils
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The money amount the user types ([field], while it has the focus) sets the coin amount it buys at the
 * option's rate ([other]) and is checked against the option's limits.
 */
class FiatAmountWatcher(
    private val field: EditText,
    private val activity: InputBuyAmountActivity,
    private val other: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (!field.hasFocus()) return
        val rate = activity.fiatCryptoOption.rate
        val fiatAmount = activity.getFiatAmount()
        other.setText(if (s.isNullOrEmpty()) null else AnimationUtils.formatNumber(if (rate != 0.0) fiatAmount / rate else 0.0))
        activity.validateAmount(fiatAmount)
    }
}

/** The coin amount the user types ([field], while it has the focus) sets the money amount it costs ([other]). */
class CryptoAmountWatcher(
    private val field: EditText,
    private val activity: InputBuyAmountActivity,
    private val other: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (!field.hasFocus()) return
        val fiatAmount = activity.getCryptoAmount() * activity.fiatCryptoOption.rate
        other.setText(if (s.isNullOrEmpty()) null else BigDecimal(fiatAmount).setScale(2, RoundingMode.HALF_UP).toPlainString())
        activity.validateAmount(fiatAmount)
    }
}

/**
 * Continue: an amount within the option's limits goes on to the choice of the wallet that receives the coins
 * (request 101: that screen's OK closes the amount screen too).
 */
class ContinueClickListener(private val activity: InputBuyAmountActivity, private val fiatAmountLabel: EditText) : View.OnClickListener {
    override fun onClick(view: View) {
        val fiatAmount = AnimationUtils.parseDouble(fiatAmountLabel.text.toString())
        if (!activity.validateAmount(fiatAmount)) return
        val intent = Intent(activity, SupportedPortfoliosForFiatActivity::class.java)
            .putExtra("EXTRA_COIN", activity.intent.getParcelableExtra<Coin>("EXTRA_COIN"))
            .putExtra("EXTRA_FIAT_CRYPTO_OPTION", activity.fiatCryptoOption)
            .putExtra("EXTRA_FIAT_AMOUNT", fiatAmount)
            .putExtra("EXTRA_AMOUNT", activity.getCryptoAmount())
        activity.startActivityForResult(intent, 101)
    }
}

/**
 * The currencies the option sells the coin in (`[{name, rate, symbol, imageUrl, minAmount, maxAmount}]`): the user
 * picks one, handed back to the screen as its currency result (request 102); an error shows the backend's message.
 */
class RatesCallback(private val activity: InputBuyAmountActivity) : ResponseCallback() {

    override fun onResponse(response: String) {
        activity.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        val rates = try {
            val array = JSONArray(response)
            (0 until array.length()).map { array.getJSONObject(it) }.map {
                Rate(
                    it.optString("name"), it.optDouble("rate", 0.0), it.optString("symbol"), it.optString("imageUrl"),
                    if (it.has("minAmount")) it.getDouble("minAmount") else null,
                    if (it.has("maxAmount")) it.getDouble("maxAmount") else null
                )
            }
        } catch (e: JSONException) {
            emptyList()
        }
        if (rates.isEmpty() || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setItems(rates.map { it.name }.toTypedArray()) { _, which ->
                activity.onActivityResult(102, Activity.RESULT_OK, Intent().putExtra("KEY_GET_CURRENCY", rates[which]))
            }
            .show()
    }

    override fun onError(error: String?) {
        activity.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        KeyboardUtils.showError(activity, try { JSONObject(error ?: "").optString("message", error ?: "") } catch (e: JSONException) { error })
    }
}
