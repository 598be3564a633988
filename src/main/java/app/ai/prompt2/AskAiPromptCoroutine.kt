package app.ai.prompt2

import app.animation2.AnimatorCallbackListener
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import app.ai.api.AiServiceProvider
import app.ai.prompt.AiPromptView
import com.fenmetix.ai.model.FenmeTixAiPromptResponse
import com.fenmetix.ai.model.FenmeTixPromptAIType
import com.fenmetix.ai.network.FenmeTixAIApi
import com.fenmetix.crypto.R
import com.google.gson.Gson
import display.DisplayUtils
import kotlinx.coroutines.delay
import app.dispatch3.DispatchLambda2
import retrofit2.await

/**
 * Asks the AI service for questions suggested for [promptType] and shows them in the AI prompt of
 * the screen on top. R8 names mapped: the Gson serializer it reached through
 * MarkdownParserConfig/TaggedDelegate/PortfolioRepoHolder is [serializer]; the overlay holder's
 * button (a_2.h.a) is the prompt view's own button. When the button has moved (AnimatorCallbackListener kind 5),
 * DispatchLambda2 kind 3 fills and reveals the prompt.
 */
public class AskAiPromptCoroutine(
    private val serializer: Gson,
    private val promptType: FenmeTixPromptAIType,
    private val onShown: (() -> Unit)?,
    private val owner: (() -> Unit)?,
    private val bottomSheet: (() -> Unit)?
) {
    /**
     * Order: wait for the prompt response, animate the overlay button, call onShown, then after
     * five seconds show the questions.
     */
    suspend fun run() {
        val url = io.sentry.config.a_2.j ?: ""
        val api = AiServiceProvider.createService(FenmeTixAIApi::class.java)
        val type = this.promptType.type
        // Coin prompts send the prompt type as JSON; portfolio prompts send no coin id.
        val coinId = when (this.promptType) {
            is FenmeTixPromptAIType.Coin -> serializer.toJson(this.promptType)
            is FenmeTixPromptAIType.Portfolio -> ""
        }
        // Suspends until the call answers (Retrofit's Call.await: the body, or the HTTP error / failure thrown).
        val response: FenmeTixAiPromptResponse = api.promptAskAI(url, type, coinId).await()
        val activity = io.sentry.config.a_2.g?.get()
        val content = activity?.findViewById<FrameLayout>(android.R.id.content)
        // Null when the screen shows no prompt view; the questions step is then skipped.
        val promptView = content?.findViewById<AiPromptView?>(R.id.fenmetix_ai_overlay_button)
        if (promptView != null && activity != null) {
            val button: View = promptView.binding.secondaryView
            val size = DisplayUtils.dpToPx(activity, 84)
            val width = DisplayUtils.getScreenWidth(activity) - size
            val margins = io.sentry.config.a_2.l_2
            // Moves the button to the bottom end of the screen, minus its margins
            val targetX = width - (margins?.offsetX ?: 0f)
            val targetY = DisplayUtils.getScreenHeight(activity) - size * 2 - (margins?.offsetY ?: 0f)
            button.animate().x(targetX.coerceAtLeast(0f)).y(targetY.coerceAtLeast(0f)).setDuration(300L)
                .setInterpolator(OvershootInterpolator())
                .setListener(AnimatorCallbackListener(DispatchLambda2(promptView, response, owner, bottomSheet), 5)).setUpdateListener(null).start()
        }
        // start() returns at once, so this runs while the animation is still in progress.
        this.onShown?.invoke()
        val view = promptView
        delay(5000L)
        if (view != null && view.isAttachedToWindow) {
            if (view.binding.tertiaryView.visibility != View.VISIBLE) {
                view.showQuestions()
            }
        }
    }
}
