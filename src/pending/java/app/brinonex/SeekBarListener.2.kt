/*
 * Listens to a seek bar for one of two callback types chosen by mode. Mode 1 drives a dotted seek
 * bar: it ticks haptics at multiples of 25, lights dots at 25, 50 and 75, counts the changes in
 * each drag, and snaps values near a dot after a single-change drag. Any other mode marks the
 * alert sensitivity view selected when progress is nonzero and posts the chosen strength on
 * release. The callback is cast to the type its mode expects, so a wrong pairing throws at the
 * first event.
 */
package app.brinonex

// The rest of the built SeekBarListener (src/main/java): mode 1 (SeekBarWithDots), whose view's members wait.
// It goes back into the class with that view. (Mode 0, the feed page's time bar, is built.)

import android.widget.SeekBar
import net.api.ApiClient
import net.api.HttpMethod
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.widgets.SeekBarWithDots
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import app.alerts2.SensitivitySeekBarHandler

// mode 1: dotted seek bar, otherwise: alert sensitivity (mode 0 is built)
class SeekBarListener(
    val callback: Any,
    val mode: Int
) : SeekBar.OnSeekBarChangeListener {

    private fun ignoreSeekBar(seekBar: SeekBar?) {}

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when(this.mode){
            1 ->{
                val view = (this.callback as SeekBarWithDots)
                // Only exact values tick, so 50 ticks while 49 and 51 do not.
                if (progress == 0 || progress == 25 || progress == 50 || progress == 75 || progress == 100) {
                    view.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK)
                }
                // Every dot is set on each change, so progress 60 lights the first two dots, and
                // dropping back to 40 turns the second off again.
                view.setDotActive(progress >= 25, view.firstDot)
                view.setDotActive(progress >= 50, view.secondDot)
                view.setDotActive(progress >= 75, view.thirdDot)
                // Counts progress changes since the last release, including changes made by code.
                view.changeCount++
                view.onProgressChange?.invoke(progress)
            }

            else ->{
                val view = (this.callback as AutoAlertsFragment)
                view.sensitivityView.isSelected = progress != 0
            }
        }


    }

    /**
     * No branch does anything when a touch starts.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        when(this.mode){
            1 ->{
            }

            else ->{
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when(this.mode){
            1 ->{
                // A null seek bar throws here.
                val bar = seekBar!!
                val view = (this.callback as SeekBarWithDots)
                // Snapping happens only when one change occurred since the last release: a tap
                // landing on 23 becomes 25, while 12 or 35 stay as they are.
                if (view.changeCount == 1) {
                    // Snaps a single quick move close to a dot onto that dot
                    when (bar.progress) {
                        in 0..5 -> bar.progress = 0
                        in 21..29 -> bar.progress = 25
                        in 46..54 -> bar.progress = 50
                        in 71..79 -> bar.progress = 75
                        in 95..100 -> bar.progress = 100
                    }
                }
                // Zeroed after any snap, so a change fired by the snap itself does not carry into
                // the next drag.
                view.changeCount = 0
                view.onStopTracking?.invoke(bar)
            }

            else ->{
                // Strength is progress plus one, so progress 0 sends 1; a null seek bar throws.
                val strength = seekBar!!.progress + 1
                val client = ApiClient.instance
                // The handler gets this listener and the strength for processing the response.
                val requestCallback = SensitivitySeekBarHandler(this, strength)
                val url = ApiClient.baseUrl + "v2/settings/significant/sensitivity"
                val json = JSONObject()
                try {
                    json.put("strength", strength)
                } catch (e: JSONException) {
                    // If put throws, the error is only printed and the request is still sent with
                    // an empty object.
                    e.printStackTrace()
                }
                val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
                // Sends a POST with the default headers; the reply is handled by requestCallback,
                // not here.
                client.sendRequest(url, HttpMethod.POST, ApiClient.defaultHeaders(), body, requestCallback)
            }
        }
    }
}
