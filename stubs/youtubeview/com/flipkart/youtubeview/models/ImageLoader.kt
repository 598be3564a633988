/* Stand-in for the inline-youtube-view library's thumbnail loader (see YouTubePlayerView). */
package com.flipkart.youtubeview.models

import android.widget.ImageView

fun interface ImageLoader {
    fun loadImage(imageView: ImageView, url: String, height: Int, width: Int)
}
