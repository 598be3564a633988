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
// Mode 1 (SeekBarWithDots) waits in SeekBarListener.2.kt (src/pending) with its view's members; here every mode
// but 0 is the alert sensitivity's. (Mode 0's callback is the page's time bar ProgressTimer, which SeekBarFactory hands
// on; its host's seek callbacks are the timer's own, as ViewFactory wires them: onUserSeekStarted = onTimeReset,
// onUserSeekEnded = onTimeChanged, onSeekProgressChanged = viewTracker, onUserSeek = progressListener.)
class SeekBarListener(
    val callback: Any,
    val mode: Int
) : SeekBar.OnSeekBarChangeListener {

    private fun ignoreSeekBar(seekBar: SeekBar?) {}

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (this.mode == 0) {
            if (seekBar != null && fromUser) {
                val feed = (this.callback as ProgressTimer)
                val time = feed.peltedorItem?.duration?.let {
                    // Maps progress onto the item duration, e.g. progress 30 of max 100 with
                    // duration 20000 gives 6000; a null duration gives 0.
                    val percentage = (progress * 1.0f) / seekBar.max
                    (percentage * it).toLong()
                } ?: 0L
                feed.viewTracker?.invoke(time)
            }
            return
        }
        val view = (this.callback as AutoAlertsFragment)
        // Any nonzero position marks the sensitivity view as selected.
        view.sensitivityView.isSelected = progress != 0
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (this.mode == 0 && seekBar != null) {
            val feed = this.callback as ProgressTimer
            feed.onTimeReset?.invoke()
            // Flag is set after the start callback, so that callback still sees the
            // previous seeking state.
            feed.paused = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (this.mode == 0) {
            if (seekBar != null) {
                val feed = this.callback as ProgressTimer
                // With no story, the seek end callback is skipped and paused stays true.
                feed.peltedorItem?.let {

                    feed.onTimeChanged?.invoke()
                    feed.paused = false
                    // Dropping the thumb at the very end is treated as completion instead of a
                    // seek.
                    if (seekBar.progress == seekBar.max) {
                        feed.reset()
                        feed.onTimeCompleted.invoke()
                    } else {
                        val time = it.duration?.let { duration ->
                            val percentage = (seekBar.progress * 1.0f) / seekBar.max
                            (percentage * duration).toLong()
                        } ?: 0L
                        feed.progressListener?.invoke(time)
                    }
                }
            }
            return
        }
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
