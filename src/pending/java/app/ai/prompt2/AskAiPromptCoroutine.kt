package app.ai.prompt2

import android.view.View
import android.view.animation.OvershootInterpolator
import app.ai.api.AiServiceProvider
import app.ai.data.PortfolioRepoHolder
import app.ai.prompt.AiPromptView
import app.callbacks2.ActionDispatcher
import app.dispatch3.DispatchLambda2
import app.animation2.AnimatorCallbackListener
import app.dorlelor.ActionWrapper
import app.fenmetix.question.DragMargins
import app.network.ContinuationCallback
import app.stories.MarkdownParserConfig
import app.util.dpToPx
import app.util.findActivity
import app.util.screenHeight
import app.util.screenWidth
import com.fenmetix.ai.model.FenmeTixAiPromptResponse
import com.fenmetix.ai.model.FenmeTixPromptAIType
import com.fenmetix.ai.network.FenmeTixAIApi
import kotlinx.coroutines.delay
import kotlin.coroutines.suspendCoroutine
import app.dispatch9.TaggedDelegate
import app.core.ConfirmationCallback

public class AskAiPromptCoroutine(
    private val config: MarkdownParserConfig,
    private val promptType: FenmeTixPromptAIType,
    private val onShown: ConfirmationCallback?,
    private val owner: ActionWrapper,
    private val bottomSheet: ActionDispatcher
) {
    /**
     * Order: wait for the prompt response, animate the overlay button, call onShown, then after
     * five seconds show the questions.
     */
    suspend fun run() {
        val url = io.sentry.config.a_2.j
        val delegate = this.config.delegate as TaggedDelegate
        // Suspends until ContinuationCallback resumes the continuation from the enqueued call.
        val response = suspendCoroutine<FenmeTixAiPromptResponse> { continuation ->
            val api = AiServiceProvider.createService(FenmeTixAIApi::class.java)
            val type = this.promptType.type
            val repoHolder = delegate.repoHolder as PortfolioRepoHolder
            // Coin prompts send the prompt type as JSON; portfolio prompts send no coin id.
            val coinId = when (this.promptType) {
                is FenmeTixPromptAIType.Coin -> repoHolder.serializer.toJson(this.promptType)
                is FenmeTixPromptAIType.Portfolio -> null
            }
            api.promptAskAI(url, type, coinId).enqueue(ContinuationCallback(continuation))
        }
        val overlay = io.sentry.config.a_2.h
        if (overlay != null) {
            // The touch listener is removed before the same view is animated below.
            overlay.a.setOnTouchListener(null)
        }
        val overlayForParent = io.sentry.config.a_2.h
        // Null when the view's parent is not an AiPromptView; the questions step is then skipped.
        val promptView = overlayForParent?.a?.parent as? AiPromptView
        val overlayForAnimation = io.sentry.config.a_2.h
        if (overlayForAnimation != null) {
            val onAnimationEnd = DispatchLambda2(promptView, response, this.owner, this.bottomSheet)
            val button: View = overlayForAnimation.a
            val activity = findActivity(button.context)
            val size = dpToPx(activity, 84)
            val width = screenWidth(activity) - size
            val margins = overlayForAnimation.d as DragMargins?
            // Moves the button to the bottom end of the screen, minus its margins
            val targetX = width - (margins?.offsetX ?: 0f)
            // Example: with size 231 px, height 2340 and offsetY 16, targetY is 2340 - 462 - 16 =
            // 1862.
            val targetY = screenHeight(activity) - size * 2 - (margins?.offsetY ?: 0f)
            button.animate().x(targetX).y(targetY).setDuration(300L).setInterpolator(OvershootInterpolator())
                .setListener(AnimatorCallbackListener(onAnimationEnd, 5)).setUpdateListener(null).start()
        }
        // start() returns at once, so this runs while the animation is still in progress.
        this.onShown?.invoke()
        val view = promptView
        delay(5000L)
        if (view != null) {
            if (view.binding.layoutAiQuestions.visibility != View.VISIBLE) {
                view.showQuestions(null)
            }
        }
    }
}
