/*
 * Turns the captured receiver, state and extra into a value on each invoke, picking the branch by
 * kind and casting the three slots to the types that branch expects. Kind 21 yields a bar section
 * value with a fallback of 1, and kind 22 yields the group title's text size in pixels. Any other
 * kind throws IllegalArgumentException.
 */
package app.dispatch3

import app.badge.Density
import app.badge.StyleOverride
import app.peltedor.ui3.DimenConverter
import app.style.StoryGroupStyle
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

/**
 * Dispatches one of several captured actions, selected by [kind]. Kinds 21 and 22 (the story bar's sections and the
 * group title's text size, StoryGroupIconStyle's) are here; the others wait in DispatchLambda.2.kt (src/pending).
 */
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        21 -> {
            val config = receiver as PeltedorConfig
            val groupConfig = extra as PeltedorStyle?
            val bar = config.bar
            val peltedor = bar.section
            // A null section falls back to 1, but this value is used only when the group has no
            // style override.
            val baseDefault = peltedor ?: 1
            // Without an override the config's bar section wins; with any override the group
            // config's bSize is used, or 1 when that config or its bSize is null.
            when ((state as StoryGroupStyle).styleOverride()) {
                StyleOverride.None -> baseDefault
                else -> groupConfig?.bSize ?: 1
            }
        }
        22 -> {
            val group: StoryGroupStyle = receiver as StoryGroupStyle
            val oLM = group.groupSize()
            // Small groups get an 11dp base and every other size gets 12dp, converted to pixels.
            val iconDp = when (oLM) {
                StoryGroupSize.Small -> DimenConverter.dpToPx(11f)
                else -> DimenConverter.dpToPx(12f)
            }
            val pxConv = state as Density?
            val baseSize = iconDp.toFloat()
            // With no Density the dp-based pixel size is returned as is; otherwise the configured
            // sgTextSize, or the group's defaultValue(7f, 9f) when it is absent, is multiplied by
            // the density scale, e.g. 8f at scale 2.5 gives 20f.
            when (pxConv) {
                null -> baseSize
                else -> {
                    val config = extra as PeltedorStyle?
                    val apiValue = config?.sgTextSize
                    val ratio = when (apiValue) {
                        null -> group.defaultValue(7f, 9f)
                        else -> apiValue.toFloat()
                    }
                    ratio * pxConv.scale
                }
            }
        }
        else -> throw IllegalArgumentException("DispatchLambda kind $kind waits in DispatchLambda.2.kt")
    }
}
