package ads.actions

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ads2.Config
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * TEMP account_billing_ads: ads/actions/AppGlobals.kt stays in src/pending (ad placements,
 * app.ads2.Config, the DI serializer). What the start path calls: [refresh] loads the app config
 * (v2/config) and publishes it as [Config] (what the coin details screen observes); [shouldRequestAds]
 * reads its aiDisabled.
 */
object AppGlobals {

    val configState = MutableLiveData<Config>()

    fun refresh(context: Context?) {
        ApiClient.getInstance().get(ApiClient.getBaseUrl() + "v2/config", object : ResponseCallback() {
            override fun onResponse(response: String) {
                configState.value = Gson().fromJson(response, Config::class.java)
            }

            override fun onError(error: String?) {
            }
        })
    }

    /** The AI overlay and prompts show unless the loaded config says aiDisabled. */
    fun shouldRequestAds(): Boolean = configState.value?.aiDisabled?.not() ?: true
}
