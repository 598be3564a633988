/*
 * Handles clicks in the server-URL dialog through the fragment's changeServerUrl. Type 0
 * normalizes the typed address and applies it only if isValidUrl accepts it, types 1 to 4 apply
 * fixed preset addresses, and any other type applies the default one.
 */
package login.ui

import android.view.View
import app.ui.binding.DialogChangeServerUrlBinding
import com.fenmetix.crypto.login.session_login.ServerUrlDialogFragment
import app.analytics.isValidUrl

class ServerUrlClickListener(
    private val fragment: ServerUrlDialogFragment,
    private val type: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                var url = fragment.binding!!.text.text.toString()
                if (!url.endsWith("/")) {
                    url = "$url/"
                }
                if (!url.startsWith("http")) {
                    url = "http://$url"
                }
                if (isValidUrl(url)) {
                    fragment.changeServerUrl(url)
                }
            }
            1 -> fragment.changeServerUrl("https://dev-api.app.example/")
            2 -> fragment.changeServerUrl("https://stage-api.app.example/")
            3 -> fragment.changeServerUrl("https://staging2api.app.example/")
            4 -> fragment.changeServerUrl("https://api-test.app.example/")
            else -> fragment.changeServerUrl("https://api.app.example/")
        }
    }
}
