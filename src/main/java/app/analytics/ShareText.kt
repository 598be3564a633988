package app.analytics

import android.content.Context
import android.content.Intent

/**
 * The system's share sheet for a plain [text], [title] over the chooser (app.dorlelor.DorleLorCallback,
 * SharedPortfolioCallbacks).
 */
fun shareText(context: Context, text: String, title: String?) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, title))
}

@JvmName("shareTextFrom")
fun Context.shareText(text: String, title: String?) = shareText(this, text, title)
