package ads.actions

import android.media.MediaPlayer
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Plays the ad's sound while the ad animates: from [audioUrl], for the ad's audioPlayTime (ms; 0
 * plays it through), in the activity's lifecycle scope, so it stops with the screen.
 */
class AdAudioPlaybackCoroutine(
    private val ad: FullScreenAd,
    private val activity: FullScreenAdActivity,
    private val audioUrl: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val player = MediaPlayer()
        activity.mediaPlayer = player
        player.setDataSource(audioUrl)
        suspendCoroutine { cont -> player.setOnPreparedListener { cont.resume(Unit) }; player.prepareAsync() }
        player.start()
        if (ad.audioPlayTime > 0) {
            delay(ad.audioPlayTime)
            if (activity.mediaPlayer === player) player.stop()
        }
    }
}
