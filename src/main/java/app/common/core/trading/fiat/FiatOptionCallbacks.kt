package app.common.core.trading.fiat

import android.view.View
import app.common.core.util.KeyboardUtils
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import org.json.JSONException
import org.json.JSONObject

/** The ways to buy the coin (`{"options":[...]}`) fill the screen's list; the loading state goes. */
class OptionsSuccessCallback(private val activity: BuyWithFiatActivity) : (String) -> Unit {
    override fun invoke(response: String) {
        activity.hideProgressDialog()
        val options = try {
            val array = JSONObject(response).getJSONArray("options")
            (0 until array.length()).mapNotNull { FiatCryptoOption.fromJson(array.getJSONObject(it)) }
        } catch (e: JSONException) {
            emptyList()
        }
        activity.adapter.items.addAll(options)
        activity.adapter.notifyDataSetChanged()
    }
}

/** The options could not be loaded: the loading state goes and the backend's message shows. */
class OptionsFailureCallback(private val activity: BuyWithFiatActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        activity.hideProgressDialog()
        val message = try {
            JSONObject(error ?: "").optString("message", error ?: "")
        } catch (e: JSONException) {
            error
        }
        KeyboardUtils.showError(activity, message)
    }
}

/** A row of the options list: picks its [option]. */
class OptionClickListener(
    private val listener: BuyWithFiatActivity.OnOptionSelectedListener,
    private val option: FiatCryptoOption
) : View.OnClickListener {
    override fun onClick(view: View) = listener.onOptionSelected(option)
}
