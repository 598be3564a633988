package app.dispatch3

import android.content.Context
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import peltedor.verticalfeed.ui.FeedCallbackAction
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog
import kotlin.jvm.internal.Lambda
import app.locale.LocaleStrings
import app.brinonex.CustomAlertsRecycler
import android.view.View
import app.ai.prompt.AiPromptView
import app.ai.prompt.PromptShowAction
import com.fenmetix.ai.model.FenmeTixAiPromptResponse
import views.Logger

/**
 * Runs one of several small actions; [kind] selects which body runs. Kind 3 fills and shows the AI prompt. Kinds 0 to 2
 * and 5 to 8 (sheet and dialog parameters, fragment transitions, animations, camera options, the keyboard) wait
 * in DispatchLambda2.2.kt (src/pending).
 */
class DispatchLambda2 : Lambda<Any?>, Function0<Any?> {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, unusedKind: Int) : super(0) {
        // The last constructor argument is stored as kind and picks the body that invoke runs.
        kind = unusedKind
        first = arg0
        second = arg1
        // Fields are stored crossed: arg3 goes to third and arg2 to fourth, so callers must pass
        // arguments in that order for the kind bodies to read them correctly.
        third = arg3
        fourth = arg2
    }

    /**
     * Builds the action that fills in and shows the AI prompt (AskAiPromptCoroutine, once the button has moved). Its two
     * callbacks, R8's PromptHiddenCallback/ShowQuestionsCallback, are the coroutine's function types.
     */
    constructor(
        promptView: AiPromptView?,
        promptResponse: FenmeTixAiPromptResponse,
        onPromptShow: (() -> Unit)?,
        onPromptHidden: (() -> Unit)?,
    ) : super(0) {
        kind = 3
        first = promptView
        second = promptResponse
        third = onPromptShow
        fourth = onPromptHidden
    }

    override fun invoke(): Any? = when (kind) {
        3 -> {
            // The view may be null; then questions, callbacks and visibility are all skipped, but
            // Unit is still returned.
            val view = first as AiPromptView?
            view?.setQuestions((second as FenmeTixAiPromptResponse).questions)
            view?.onShowQuestions = fourth as Function0<Unit>?
            view?.onHidden = third as Function0<Unit>?
            if (view != null) {
                val binding = view.binding
                // layoutAiPrompt is the binding's root; R8's setClickAction is Logger.runAfterLayout.
                binding.rootView.setVisibility(View.VISIBLE)
                // The click action is attached only after the prompt layout is made visible.
                Logger.runAfterLayout(binding.rootView, PromptShowAction(binding, view))
            }
            Unit
        }
        4 -> {
            val recycler = CustomAlertsRecycler(
                first as Context,
                second as PeltedorVerticalFeedConfig,
                fourth as LocaleStrings,
            )
            recycler.setOnSwipe(FeedCallbackAction(third as PeltedorVerticalFeedDialog, 3))
            recycler
        }
        else -> throw IllegalArgumentException("DispatchLambda2 kind $kind waits in DispatchLambda2.2.kt")
    }
}
