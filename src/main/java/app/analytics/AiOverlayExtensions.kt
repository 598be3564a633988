package app.analytics

import android.content.Intent
import android.net.Uri
import app.holders.BaseActivity

// The app.analytics helpers AiPromptHelper.showAiOverlay wires to the screen on top.

/** Records on the screen whether the AI overlay button shows ([AiPromptHelper.visible]). */
fun BaseActivity.setFenmeTixAiButton(visible: Boolean) {
    AiPromptHelper.visible = visible
}

/** Opens a link the AI assistant gives: the app's own screens take it when they handle it. */
fun BaseActivity.openDeepLink(link: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(packageName)
    if (intent.resolveActivity(packageManager) != null) startActivity(intent) else openLink(link, false)
}
