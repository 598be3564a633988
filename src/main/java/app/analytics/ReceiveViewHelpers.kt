package app.analytics

import android.content.Intent
import android.view.View

// The receive screen's Share (PortfolioReceiveCallback).

/** Offers [text] to the apps that take plain text, in a chooser titled [title]. */
fun View.shareTextFromView(text: String, title: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(send, title))
}
