package app.analytics

import app.dorlelor.ActionWrapper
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
import app.ai.prompt2.AskAiPromptCoroutine
import com.fenmetix.ai.model.FenmeTixPromptAIType
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    /**
     * Shows the slim AI prompt with questions suggested for [type], unless the AI is off or the
     * prompt showed too often lately (at most once in 24 hours, twice in 7 days, five times in 30
     * days) or is cooling down after dismissals. [doAfter] runs when the prompt's bubble opens,
     * [trackPrompted] once it has been shown.
     */
    fun maybeShowPrompt(
        type: FenmeTixPromptAIType,
        doAfter: () -> Unit,
        trackPrompted: () -> Unit
    ) {

        if (!AppGlobals.shouldRequestAds() || !AppPreferences.mainPrefs.getBoolean("key_fenmetix_ai_enabled", true))
            return


        // Every type except Portfolio shares the "CoinDetailsPromptModel" state.
        val key = if (type == FenmeTixPromptAIType.Portfolio) "PortfolioPromptModel" else "CoinDetailsPromptModel"

        // Load state
        val json = promptPrefs().getString(key, null)
        // Missing or unparsable JSON starts from an empty history with no cooldown.
        val state: FenmetixAIPromptModel = try {
            if (json != null) {
                Gson().fromJson(json, FenmetixAIPromptModel::class.java) ?: FenmetixAIPromptModel()
            } else {
                FenmetixAIPromptModel()
            }
        } catch (e: Exception) {
            FenmetixAIPromptModel()
        }

        val now = System.currentTimeMillis()

        // Reset cooldown if expired
        if (state.coolDownEndDate != 0L && now >= state.coolDownEndDate) {
            // An expired cooldown also clears dismissCount.
            state.dismissCount = 0
            state.coolDownEndDate = 0L
        }

        // Cooldown check
        if (now < state.coolDownEndDate) {
            return
        }

        // Frequency checks
        val last24h = state.countShownWithin(now, 1)
        // Limits are at most 1 show in 24 hours, 2 in 7 days and 5 in 30 days. Any limit reached
        // skips the prompt.
        if (last24h >= 1) {
            return
        }

        val last7d = state.countShownWithin(now, 7)
        if (last7d >= 2) {
            return
        }

        val last30d = state.countShownWithin(now, 30)
        if (last30d >= 5) {
            return
        }

        // AIAskPromptRecorder (not in the tree): a show is recorded in the history.
        val onOverlayShown = {
            state.showHistory.add(now)
            save(key, state)
            trackPrompted()
        }
        val onAIClick = ActionWrapper(doAfter, 1)

        // ActionDispatcher(18, state, key), which the prompt runs when its
        // bubble gives way to the question list.
        val aiPromptDismissed = app.callbacks2.ActionDispatcher(18, state, key)
        showSlimOverlay(type, Gson(), onAIClick, onOverlayShown, onDismissed = { aiPromptDismissed() })
    }

    // Number of times the prompt was shown within the last [days] days
    fun FenmetixAIPromptModel.countShownWithin(now: Long, days: Int): Int =
        showHistory.count { it > now - TimeUnit.DAYS.toMillis(days.toLong()) }

    /** The prompt's show history and cooldown, per prompt kind, kept with the app's settings. */
    private fun promptPrefs() = AppPreferences.mainPrefs

    private fun save(key: String, state: FenmetixAIPromptModel) {
        promptPrefs().edit().putString(key, Gson().toJson(state)).apply()
    }

    private fun showSlimOverlay(
        type: FenmeTixPromptAIType,
        serializer: Gson,
        onAIClick: () -> Unit,
        onOverlayShown: () -> Unit,
        onDismissed: () -> Unit
    ) {
        // Does nothing if no activity was registered or it has been collected.
        a_2.g?.get()?.let {
            // The empty handler drops any exception thrown while the prompt runs.
            CoroutineScope(Dispatchers.Main).launch(app.ai.prompt2.CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
                AskAiPromptCoroutine(
                    serializer,
                    type,
                    onOverlayShown,
                    onAIClick,
                    onDismissed
                ).run()
            }
        }
    }
}
