package app.analytics

import app.dorlelor.ActionWrapper
import ads.actions.AppGlobals
import aiclient.AiApiClient
import app.ai.prompt2.AskAiPromptCoroutine
import app.holders.BaseActivity
import app.callbacks2.ActionDispatcher
import com.fenmetix.ai.model.FenmeTixPromptAIType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import display.DisplayUtils
import io.sentry.config.a_2
import `in`.OverlayPosition
import json.JsonParser
import overlay.OverlayCloseAction
import app.home.actions.PortfolioApi
import repository.PortfolioRepository
import app.session.UserSession
import app.stories.MarkdownParserConfig
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The rest of AiPromptHelper (the AI prompt scheduler, J50), split off so its overlay wiring can
// join the build: move these members back into object AiPromptHelper in AiPromptHelper.kt when the
// AI prompt classes they call compile, then delete this file.
object AiPromptHelper {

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
        val json = AppPreferences.promptPrefs.getString(key, null)
        // Missing or unparsable JSON starts from an empty history with no cooldown.
        val state: FenmetixAIPromptModel = try {
            if (json != null) {
                JsonParser.getGson().fromJson(json, object : TypeToken<FenmetixAIPromptModel>() {}.type)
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

        // Nothing in this method writes state back. state, now and key are handed to the recorder
        // and the dismiss dispatcher.
        val onOverlayShown = AIAskPromptRecorder(state, now, key, trackPrompted)
        val aiPromptDismissed = ActionDispatcher(18, state, key)
        val onOverlayClosed = OverlayCloseAction(11)
        val onAIClick = ActionWrapper(doAfter, 1)
        a_2.q = onOverlayClosed

        val api = MarkdownParserConfig(PortfolioRepository(PortfolioApi(Gson(), 2), 9), 4)

        showSlimOverlay(type, api, onAIClick, onOverlayShown, onDismissed = aiPromptDismissed)
    }

    // Number of times the prompt was shown within the last [days] days
    fun FenmetixAIPromptModel.countShownWithin(now: Long, days: Int): Int =
        showHistory.count { it > now - TimeUnit.DAYS.toMillis(days.toLong()) }

    private fun showSlimOverlay(
        type: FenmeTixPromptAIType,
        markdownParserConfig: MarkdownParserConfig,
        onAIClick: ActionWrapper,
        onOverlayShown: AIAskPromptRecorder,
        onDismissed: ActionDispatcher
    ) {
        // Does nothing if no activity was registered or it has been collected.
        a_2.g?.get()?.let {
            // The empty handler drops any exception thrown while the prompt runs.
            CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
                AskAiPromptCoroutine(
                    api = markdownParserConfig,
                    promptType = type,
                    recorder = onOverlayShown,
                    openAI = onAIClick,
                    trackPortfolioCTAPromptDismissed = onDismissed
                )
            }
        }
    }
}
