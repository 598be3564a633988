@file:JvmName("DeepLinks")

package app.analytics

import android.content.Intent
import android.os.Bundle
import android.util.Patterns

/** Whether [url] is a web address (http or https, with a host). */
fun isValidUrl(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches() &&
    (url.startsWith("https://") || url.startsWith("http://"))

/**
 * The extras a link opens [destination] with: the intent's own extras, `source` = [destination]
 * and, when [extraName] is given, the id the link carries for it: its query parameter of that
 * name, else the last path segment after the first (`/coins/bitcoin` gives `bitcoin`, `/nft/asset/x` gives `x`).
 */
fun extractDeepLinkExtras(intent: Intent, destination: String, extraName: String?): Bundle {
    val bundle = intent.extras ?: Bundle()
    bundle.putString("source", destination)
    val data = intent.data
    if (extraName != null && data != null && data.isHierarchical) {
        val id = data.getQueryParameter(extraName) ?: data.pathSegments.drop(1).lastOrNull()
        if (id != null) bundle.putString(extraName, id)
    }
    return bundle
}
