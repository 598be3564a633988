package ads.actions

import app.analytics.createMediaPlayer
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.delay

/**
 * Waits for the ad's audio start time, then creates the activity's media player for [audioUrl].
 */
suspend fun FullScreenAdActivity.playAdAudio(ad: FullScreenAd, audioUrl: String){
    // The player is assigned only after the delay, so cancelling this coroutine before the start
    // time leaves mediaPlayer unchanged.
    delay(ad.audioPlayTime)
    mediaPlayer = createMediaPlayer(audioUrl)
}
