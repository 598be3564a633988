package app.analytics

import android.media.MediaPlayer

/** A player for [url] that starts as soon as it is prepared (StartOnPreparedListener). */
fun createMediaPlayer(url: String): MediaPlayer = MediaPlayer().apply {
    setDataSource(url)
    setOnPreparedListener(StartOnPreparedListener(this))
    prepareAsync()
}
