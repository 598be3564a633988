package app.analytics

import java.net.URI
import java.util.Locale

// app.labels.CoinLabels names a coin's explorer links by their
// domain, capitalized ("https://www.etherscan.io/token/0x.." -> "Etherscan").

object UrlUtils {
    /**
     * The host's name without a leading "www." and without its top-level domain
     * ("https://www.etherscan.io/x" -> "etherscan"); a text that is no URL is returned as it is.
     */
    @JvmStatic
    fun getDomainName(url: String): String {
        val host = try {
            URI(if (url.contains("://")) url else "https://$url").host
        } catch (e: Exception) {
            null
        } ?: return url
        val bare = host.removePrefix("www.")
        val dot = bare.lastIndexOf('.')
        return if (dot > 0) bare.substring(0, dot) else bare
    }
}

/** The text with its first letter upper-cased ("etherscan" -> "Etherscan"). */
fun String.capitalize(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
