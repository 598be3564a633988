/*
 * Stand-in for YouTubePlayerView of Flipkart's inline-youtube-view library (not served by Maven Central or
 * Google): the members this app calls. There is no YouTube player here; the view shows the video's thumbnail
 * (img.youtube.com/vi/<id>/hqdefault.jpg) through the image loader the app hands over, as the real view does
 * before the video is played, and keeps the video id it was given.
 */
package com.flipkart.youtubeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.flipkart.youtubeview.listener.YouTubeEventListener
import com.flipkart.youtubeview.models.ImageLoader

class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val thumbnail = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The video set up last (null before [initPlayer]). */
    var videoId: String? = null
        private set

    fun initPlayer(
        apiKey: String, videoId: String?, webViewUrl: String, playerType: Int,
        listener: YouTubeEventListener?, fragment: Fragment, imageLoader: ImageLoader?,
    ) {
        this.videoId = videoId
        if (videoId.isNullOrEmpty()) return
        imageLoader?.loadImage(thumbnail, "https://img.youtube.com/vi/$videoId/hqdefault.jpg",
            height.coerceAtLeast(1), width.coerceAtLeast(1))
    }
}
