/*
 * Both methods get the image intent from the factory, which saves the bitmap to the media store
 * and attaches its uri when saved, then start it through the factory's chooser.
 */
package imageshare

import android.content.Intent
import android.graphics.Bitmap
import intent.ShareIntentFactory

// Shares the captured story (PeltedorVerticalFeedView2.shareStory: the story's picture to any app or to a Facebook
// story).
class ImageShareHelper(private val factory: ShareIntentFactory, private val bitmap: Bitmap?) {
    fun shareImage(storyId: String, @Suppress("UNUSED_PARAMETER") withAppLogo: Boolean) {
        factory.start(factory.imageIntent(bitmap, storyId))
    }

    fun shareToFacebookStory(facebookAppId: String, @Suppress("UNUSED_PARAMETER") withAppLogo: Boolean) {
        val intent = factory.imageIntent(bitmap, "story")
        // Retargeting the send intent keeps its image stream; the read grant lets the receiving
        // app open that uri.
        intent.action = "com.facebook.stories.ADD_TO_STORY"
        intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", facebookAppId)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        factory.start(intent)
    }
}
