package app.brinonex

import android.widget.SeekBar
import net.api.ApiClient
import net.api.HttpMethod
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import app.alerts2.SensitivitySeekBarHandler

// mode 0: story time bar, mode 1: dotted seek bar, otherwise: alert sensitivity.
// Modes 0 and 1 (the story feed's time bar, SeekBarWithDots) wait in SeekBarListener.2.kt (src/pending)
// with their views' members; here every mode is the alert sensitivity's.
class SeekBarListener(
    val callback: Any,
    val mode: Int
) : SeekBar.OnSeekBarChangeListener {

    private fun ignoreSeekBar(seekBar: SeekBar?) {}

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val view = (this.callback as AutoAlertsFragment)
        // Any nonzero position marks the sensitivity view as selected.
        view.sensitivityView.isSelected = progress != 0
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress is 0-based, so strength sent to the server is one higher, e.g. progress
        // 2 sends 3.
        val strength = seekBar!!.progress + 1
        val client = ApiClient.instance
        val requestCallback = SensitivitySeekBarHandler(this, strength)
        val url = ApiClient.baseUrl + "v2/settings/significant/sensitivity"
        val json = JSONObject()
        try {
            json.put("strength", strength)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
        client.sendRequest(url, HttpMethod.POST, ApiClient.defaultHeaders(), body, requestCallback)
    }
}
