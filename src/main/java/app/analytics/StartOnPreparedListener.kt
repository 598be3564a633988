/*
 * Starts the player given at construction once preparation finishes.
 */
package app.analytics

import android.media.MediaPlayer

class StartOnPreparedListener(private val player: MediaPlayer) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        player.start()
    }

}
