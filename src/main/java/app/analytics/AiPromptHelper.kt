package app.analytics

import ads.actions.AppGlobals
import aiclient.AiApiClient
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import display.DisplayUtils
import io.sentry.config.a_2
import `in`.OverlayPosition
import app.session.UserSession
import java.lang.ref.WeakReference

/**
 * Wires the AI overlay to the current screen and decides when the slim prompt may appear. visible
 * turns true once showAiOverlay gets past its early returns.
 */
object AiPromptHelper {

    var visible: Boolean = false

    fun showAiOverlay(baseActivity: BaseActivity) {

        // Returns before touching any shared state, so the previous screen's wiring stays in
        // place.
        if(!baseActivity.isContentEnabled || !AppGlobals.shouldRequestAds())
            return

        // Other screens can opt out with this intent extra. HomeActivity always shows the overlay,
        // even when the extra is set.
        if (baseActivity !is HomeActivity &&
            baseActivity.intent?.getBooleanExtra("key_dont_show_fenmetix_ai", false) == true){
            return
        }

        val activity = getAppCompatActivity(baseActivity)
        val sessionToken = UserSession.getSessionToken()
        val margins = baseActivity.getInsetsHolder()
        val onShown = { baseActivity.setFenmeTixAiButton(visible = true) }
        val onDismiss = { baseActivity.setFenmeTixAiButton(visible = false) }
        val icon = { R.drawable.ic_coin_stats_ai_gradient_balloon }
        val deepLink = { link: String -> baseActivity.openDeepLink(link) }
        a_2.i = sessionToken
        AiApiClient.updateToken(sessionToken)
        // A position still sitting at the corner derived from the previous insets is moved by those insets
        if (a_2.l_2 != null && OverlayPosition.coordinates != null) {
            // Example: width 1080, height 2000, margin 200, old offsets (40, 60) give x = 840 and
            // y = 1540. A stored (840, 1540) becomes (880, 1600).
            val margin = DisplayUtils.dpToPx(activity, 84)
            val x = DisplayUtils.getScreenWidth(activity) - margin - (a_2.l_2?.offsetX ?: 0f)
            val y = DisplayUtils.getScreenHeight(activity) - margin * 2 - (a_2.l_2?.offsetY ?: 0f)
            val position = OverlayPosition.coordinates
            // Exact float match, so a position the user dragged elsewhere is kept.
            if (position != null && position[0] == x && position[1] == y) {
                OverlayPosition.coordinates = floatArrayOf(
                    x + (a_2.l_2?.offsetX ?: 0f),
                    y + (a_2.l_2?.offsetY ?: 0f)
                )
            }
        }
        // Must stay after the block above, which reads the previous insets from a_2.l_2.
        a_2.l_2 = margins
        a_2.g = WeakReference(activity)
        a_2.m = onShown
        a_2.o = onDismiss
        a_2.p = icon
        a_2.n = deepLink

        visible = true
        // The preference defaults to true when it was never written.
        a_2.w(AppPreferences.mainPrefs.getBoolean("key_fenmetix_ai_enabled", true))
    }
}
