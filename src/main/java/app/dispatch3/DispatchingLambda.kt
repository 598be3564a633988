package app.dispatch3

import app.ai.prompt.AiPromptView
import app.brinonex.PeltedorVerticalFeedView2
import app.fenmetix.question.FenmeTixQuestionModel
import kotlin.jvm.internal.Lambda

/**
 * A single two-argument function whose behaviour is picked by kind; captured holds the object that
 * branch needs and is cast to that type on each call. Kinds 11 and 14 are built; the rest (Compose
 * internals, classes in no file) wait in DispatchingLambda.2.kt (src/pending).
 */
class DispatchingLambda(
    val captured: Any?,
    val kind: Int,
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {

            // A tapped question is reported to the AI prompt with its position and text, dragging re-enabled.
            11 -> {
                val label = (p1 as FenmeTixQuestionModel).text
                val position = (p2 as Number).toInt()
                val handler = captured as AiPromptView
                handler.dispatchResult(position, label, true)
            }

            // The story's products asked for (product group, product ids): the feed page's onProductsRequested
            // hears them for the story's first layer.
            14 -> {
                val productList = (p2 as Array<*>).map { it.toString() }
                val config = captured as PeltedorVerticalFeedView2
                val layer = config.peltedorItemOf()?.media?.layers?.firstOrNull { it != null } ?: return
                config.onProductsRequested?.invoke(layer, productList) {}
            }
        }
    }
}
