package intent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.net.Uri

// Starts the share intents of a story (its link as text, to any app or one package; a picture), for
// PeltedorVerticalFeedView2.shareStory and ImageShareHelper.
class ShareIntentFactory(val context: Context, @Suppress("UNUSED_PARAMETER") flags: Int) {
    fun linkShare(url: String) = LinkShare(url)

    fun start(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    fun imageIntent(bitmap: Bitmap?, title: String): Intent {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*")
        if (bitmap != null) {
            @Suppress("DEPRECATION")
            val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, null)
            if (uri != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        }
        return intent
    }

    inner class LinkShare(private val url: String) {
        /** The link as text to any app; [subject] names the story. */
        fun share(subject: String) {
            start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, url))
        }

        /** The link to one app (its package). */
        fun shareTo(packageName: String) {
            start(Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName).putExtra(Intent.EXTRA_TEXT, url))
        }
    }
}
