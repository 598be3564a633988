package ads.actions

import app.ads2.AdPlacement
import app.compat.ImagePicker
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Answer of a Coinzilla zone request: resumes AppGlobals.loadAds with the ad for [placement] (or null). */
class CoinzillaAdCallback(
    private val continuation: Continuation<Any>,
    private val serializer: ImagePicker,
    private val placement: AdPlacement
) : ResponseCallback() {

    override fun onResponse(response: String) {
        continuation.resume(serializer.parseCoinzillaAd(response, placement) ?: Unit)
    }

    override fun onError(error: String?) {
        continuation.resumeWithException(Exception(error))
    }
}
