/* Stand-in for the inline-youtube-view library's player events listener (see YouTubePlayerView): nothing fires. */
package com.flipkart.youtubeview.listener

interface YouTubeEventListener
