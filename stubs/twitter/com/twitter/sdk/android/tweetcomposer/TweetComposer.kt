// Stand-in for TweetComposer of the Twitter Kit SDK (com.twitter.sdk.android:tweet-composer), not served
// here. Like the SDK without the Twitter app installed, show() opens the web composer with the text.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri

class TweetComposer {
    class Builder(private val context: Context) {
        private var text: String? = null

        fun text(text: String?): Builder = apply { this.text = text }

        fun show() {
            val uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon().appendQueryParameter("text", text.orEmpty()).build()
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
