package peltedor.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.stories.ui.ProductCardLayer
import app.stories.ui.ActionBar
import app.stories.ui.BackgroundLayer
import app.stories.ui.LayerRenderable
import app.stories.ui.StoryCardView
import app.stories.ui.StoryLayer
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument lambda that runs one of many actions, chosen by selector.
 */
// Selectors 3, 5 and 10 (a swipe-up, background or product-tag layer put on or taken off the story) and 15 are in the
// build; the other selectors and the navigator constructor are in src/pending/java/peltedor/view/ActionLambda.2.kt.
class ActionLambda : Lambda<Any?>, () -> Any?
{
    @JvmField val selector: Int
    @JvmField val owner: Any?
    @JvmField val argument: Any?


    constructor(selector: Int, owner: Any?, argument: Any?) : super(0) {
        this.selector = selector
        this.owner = owner
        this.argument = argument
    }

    /**
     * Each selector fixes the types of owner and argument; a mismatched pair fails with
     * ClassCastException only when invoked. Selectors above 28 run the semantics walk.
     */
    override fun invoke(): Any? = when (selector) {
        // An ad story's ad layer taken off the story (nothing in the build makes selector 2)
        2 -> (owner as StoryLayerView).applyLayer(argument as app.stories.ui.PortfolioMenuAction, false)
        3 -> (owner as StoryLayerView).applyLayer(argument as StoryLayer)
        // A text layer put on the story (nothing in the build makes selector 4)
        4 -> (owner as StoryLayerView).applyLayer(argument as app.stories.ui.TextLayerView)
        5 -> (owner as StoryLayerView).applyLayer(argument as BackgroundLayer, false)
        10 -> (owner as StoryLayerView).applyLayer(argument as LayerRenderable)
        15 -> {
            // A single centered line, ellipsized at the end when the text is too long.
            TextView((owner as Context)).apply {
                    gravity = Gravity.CENTER
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    minLines = 1
                    maxLines = 1
                    isSingleLine = true
                    (argument as ProductCardLayer).clipToPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                }
        }
        // (The kinds whose classes are not in the build are in ActionLambda.2.kt.)
        else -> throw IllegalArgumentException("ActionLambda kind $selector waits in ActionLambda.2.kt")
    }
}
