package app.referral

import android.content.Intent
import app.session.InstallationInfo
import org.json.JSONObject

/**
 * Written in place of the Branch SDK's session callback (io.branch.sdk.android: its session needs
 * Branch's servers, which can't be had): the referring params a Branch link hands the app. A link
 * on one of the app's Branch domains (the ones MainViewModel.handleUrl leaves to Branch:
 * `https://link...`, `https://invite.fenmetix...`) carries its data as query parameters, e.g.
 * `https://invite.fenmetix.example/join?i=<referral id>`; they come back as Branch names them:
 * `+clicked_branch_link`, `+is_first_session` (the backend doesn't know this installation yet),
 * `~referring_link` and each link parameter. Any other intent has no params (null).
 */
object ReferringParams {

    private val branchPrefixes = listOf("https://link", "https://invite.fenmetix")

    fun fromIntent(intent: Intent?): JSONObject? {
        val uri = intent?.data ?: return null
        val url = uri.toString()
        if (branchPrefixes.none { url.startsWith(it) }) return null
        val params = JSONObject()
        params.put("+clicked_branch_link", true)
        params.put("+is_first_session", InstallationInfo.installation.objectId == null)
        params.put("~referring_link", url)
        for (name in uri.queryParameterNames) {
            params.put(name, uri.getQueryParameter(name))
        }
        return params
    }
}
