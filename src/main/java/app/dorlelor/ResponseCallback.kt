package app.dorlelor

import app.ads2.Config
import app.analytics.AppPreferences
import app.compat.ImagePicker

/** Answer of v2/config: keeps the payload (what AppGlobals reads at the next start) and hands on the parsed config. */
class ResponseCallback(private val serializer: ImagePicker, private val onConfig: (Config) -> Unit) : net.api.ResponseCallback() {

    override fun onResponse(response: String) {
        val config = serializer.parseConfig(response)
        AppPreferences.setConfigJson(response)
        onConfig(config)
    }

    override fun onError(error: String?) {
    }
}
