package ads.actions

import android.content.Context
import androidx.lifecycle.MutableLiveData
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * TEMP account_billing_ads: ads/actions/AppGlobals.kt stays in src/pending (ad placements,
 * app.ads2.Config, the DI serializer). What the start path calls: [refresh] loads the app config
 * (v2/config) and publishes it; [shouldRequestAds] reads its aiDisabled.
 */
object AppGlobals {

    val configState = MutableLiveData<JSONObject>()

    fun refresh(context: Context?) {
        ApiClient.getInstance().get(ApiClient.getBaseUrl() + "v2/config", object : ResponseCallback() {
            override fun onResponse(response: String) {
                configState.value = JSONObject(response)
            }

            override fun onError(error: String?) {
            }
        })
    }

    /** The AI overlay and prompts show unless the loaded config says aiDisabled. */
    fun shouldRequestAds(): Boolean = configState.value?.optBoolean("aiDisabled", false)?.not() ?: true
}
