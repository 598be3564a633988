/*
 * Runs as a zero-argument callback. Action 0 shows the row's loading state and sends a DELETE to
 * the public links endpoint for the link bound to the holder; any other action hides the loading
 * state again. The JSON body carries the link's token, or its id when the token is null. The
 * response goes through PortfolioResponseCallback2 to an ItemListUpdater, which is handed a second
 * DeleteLinkAction with action 1.
 */
package app.dorlelor

import app.portfolio2.PortfolioResponseCallback2
import net.api.ApiClient
import net.api.HttpMethod
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class DeleteLinkAction(val owner: LinkViewHolder, val action: Int) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                owner.setLoading(true)
                // The holder must have been bound first, because a missing or non-LinkItem bound
                // item makes this cast throw.
                val item = owner.boundItem as LinkItem
                // action 1 clears the loading state again
                val onFinished = DeleteLinkAction(owner, 1)
                // The listener's target must be a DorleLorActivity, whose view model the response
                // callback receives.
                val activity = owner.onActionListener.target as DorleLorActivity
                val viewModel = activity.viewModel
                // R8's LinkRequestCallback is ItemListUpdater; mode 1 takes the removed link out of the list
                val callback = ItemListUpdater(onFinished, activity, 1)
                val client = ApiClient.instance
                val responseCallback = PortfolioResponseCallback2(viewModel, item, callback, 7)
                val url = ApiClient.baseUrl + "v2/portfolios/public/links"
                val json = JSONObject()
                try {
                    // If the put throws, the error is only printed and the request still goes out
                    // with an empty JSON object.
                    json.put("token", item.token ?: item.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
                client.request(url, HttpMethod.DELETE, ApiClient.headers(), body, responseCallback)
            }
            else -> owner.setLoading(false)
        }
    }
}
