// The rest of app.stories.ui.StyleAnimationListener: kind 1 (its second constructor and the recolouring of a layer
// drawable and its border), whose layer item StoryLayerItem is not in the build. It goes back into
// StyleAnimationListener.kt once that compiles; kind 0 (the poll options) is there.

package app.stories.ui

import android.animation.Animator
import android.graphics.drawable.GradientDrawable
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import palette.PaletteColor

/**
 * One listener serves two roles: kind 0 prepares the poll options and kind 1 recolours a drawable.
 * The constructor used fixes the kind, and the shared fields mean different things in each.
 */
class StyleAnimationListener : Animator.AnimatorListener {
    val kind: Int
    val target: Any?
    val source: Any?
    val value: Int

    // Prepares the poll option views when the animation starts.
    constructor(holder: TextSwapAnimationHolder, state: Ref.ObjectRef<PollState>, level: Int) {
        kind = 0
        target = holder
        source = state
        value = level
    }

    // Recolours the drawable and its border when the animation starts.
    constructor(drawable: GradientDrawable?, color: Int, item: StoryLayerItem) {
        kind = 1
        target = drawable
        value = color
        source = item
    }

    /**
     * Only the start event does work; cancel, end and repeat are ignored.
     */
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> animateIn(animation)
            else -> {
                // A null drawable is skipped entirely, so neither fill nor stroke is applied.
                val drawable = target as GradientDrawable?
                drawable?.setColor(value)

                if (drawable != null) {
                    val item = source as StoryLayerItem
                    // The border width is rounded up to whole pixels, so a width of 1.2 gives a
                    // stroke of 2.
                    val strokeWidth = ceil(item.borderWidth().toDouble()).toFloat().toInt()
                    val peltedorLayer = item.peltedorLayer
                    drawable.setStroke(
                        strokeWidth,
                        (peltedorLayer.borderColor ?: (if (peltedorLayer.theme() == "Dark") {
                            PaletteColor.COLOR_424242
                        } else {
                            PaletteColor.COLOR_E0E0E0
                        }).toColorValue()).value
                    )
                }
            }
        }
    }

    /**
     * Runs only for kind 0, where target and source are the holder and the state ref set by the
     * first constructor.
     */
    private fun animateIn(animation: Animator) {
        val holder = target as TextSwapAnimationHolder
        @Suppress("UNCHECKED_CAST")
        val state = source as Ref.ObjectRef<PollState>

        // Empty listeners replace earlier ones, so tapping an option does nothing from here on.
        holder.optionLeftView.setOnClickListener { }

        holder.optionRightView.setOnClickListener { }

        // VOTED pads both options from their outer edges and fills only the left side of the
        // background. NONE and NOT_VOTED_YET fill it on all sides, with the level divided by ten,
        // so 3 becomes 0.3F.
        when (state.element) {
            PollState.VOTED -> {
                holder.optionLeftView.apply {
                    setPadding(holder.paddingValue, 0, 0, 0)
                }

                holder.optionRightView.setPadding(
                    0,
                    0,
                    holder.paddingValue,
                    0
                )

                holder.backgroundView.background = holder.createBackground(
                    backgroundSide = BackgroundSide.ONLY_LEFT,
                    level = value.toFloat() / 10F,
                    themeColor = holder.peltedorLayer.primaryColor().value
                )
            }

            PollState.NONE, PollState.NOT_VOTED_YET -> holder.backgroundView.background = holder.createBackground(
                backgroundSide = BackgroundSide.ALL,
                level = value.toFloat() / 10F,
                themeColor = holder.peltedorLayer.primaryColor().value
            )

            else -> Unit
        }
    }

    private fun animateOut(animation: Animator) {
    }

    private fun animateLoop(animation: Animator) {
    }

    private fun animateRotate(animation: Animator) {
    }

    private fun animateScale(animation: Animator) {
    }

    private fun animateAlpha(animation: Animator) {
    }

    private fun animateSlide(animation: Animator) {
    }
}
