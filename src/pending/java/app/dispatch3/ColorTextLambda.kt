/*
 * Replays one ColorTexts.colorText call. The constructor captures every argument, and invoke takes
 * a composer and an integer, ignores the integer and forwards the stored values along with the
 * stored changed flags.
 */
package app.dispatch3

import composelambda.ComposableLambdaImpl
import composeruntime.ComposerScope
import composeruntime.Composables
import composeui.UiModifier
import styling.TextStyling

class ColorTextLambda(

    @JvmField val modifier: UiModifier,
    @JvmField val leadingIcon: Function2<*, *, *>,
    @JvmField val trailingIcon: Function2<*, *, *>,
    @JvmField val enabled: Boolean,
    @JvmField val textStyle: TextStyling,
    @JvmField val colorA: Long,
    @JvmField val colorB: Long,
    @JvmField val colorC : Long,
    @JvmField val colorD : Long,
    content: ComposableLambdaImpl,
    @JvmField val changed: Int
) : Function2<Any?, Any?, Unit> {

    @JvmField val content: Function2<*, *, *> = content

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerScope
        (p2 as Number).toInt()
        // Bit 0 is forced on in the stored flags before they pass through updateChangedFlags; the
        // incoming integer plays no part.
        val flag1 = changed or 1
        val localTRVelocity = Composables.updateChangedFlags(flag1)
        val cCLambda = content as ComposableLambdaImpl
        ColorTexts.colorText(modifier, leadingIcon, trailingIcon, enabled, textStyle, colorA, colorB, colorC, colorD, cCLambda, composer, localTRVelocity)
    }
}
