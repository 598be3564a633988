/*
 * Replays one ContentBoxes.contentBox call with captured arguments. invoke takes the composer,
 * ignores the integer argument, and passes the stored changed value with bit 0 set through
 * updateChangedFlags.
 */
package app.dispatch3

import animation.ShapeStyle
import composelambda.ComposableLambdaImpl
import composeruntime.ComposerScope
import composeruntime.Composables
import composeruntime.ObservableState
import composeui.UiModifier
import foundationstate.InteractionTracker
import foundationstate.ScrollTracker
import styling.TextStyling

class ContentBoxLambda(@JvmField val modifier: UiModifier,
    @JvmField val shape: ShapeStyle,
    @JvmField val state: ObservableState,
    @JvmField val colors: ScrollTracker,
    @JvmField val textStyle: TextStyling,
    @JvmField val color: Long,
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val interactionSource: InteractionTracker,
    content: ComposableLambdaImpl,
    @JvmField val changed: Int) : Function2<Any?, Any?, Unit> {

    /**
     * Stored as Function3 but cast back to ComposableLambdaImpl in invoke; the constructor's
     * parameter type is what keeps that cast from failing.
     */
    @JvmField val content: Function3<*, *, *, *> = content

    override fun invoke(p1: Any?, p2: Any?) {
        val captureManager = p1 as ComposerScope
        (p2 as Number).toInt()
        val flag1 = changed or 1
        val localTRVelocity = Composables.updateChangedFlags(flag1)
        val cCLambda = content as ComposableLambdaImpl
        ContentBoxes.contentBox(modifier, shape, state, colors, textStyle, color, width, height, interactionSource, cCLambda, captureManager, localTRVelocity)
    }

}
