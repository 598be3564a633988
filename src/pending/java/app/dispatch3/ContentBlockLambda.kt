/*
 * Forwards stored arguments to ContentBlocks.contentBlock when invoked with a composer and an
 * integer, which it ignores. Eight slot lambdas arrive as ComposableLambdaImpl and are kept under
 * wider Function2 types, with header alone as Function3. Each is cast back to ComposableLambdaImpl
 * right before the call, so each must still be that class.
 */
package app.dispatch3

import composelambda.ComposableLambdaImpl
import composeruntime.ComposerScope
import composeruntime.Composables
import foundationlayout.ContentPadding

class ContentBlockLambda(@JvmField val content: Function2<*, *, *>,
    header: ComposableLambdaImpl,
    footer: ComposableLambdaImpl,
    leading: ComposableLambdaImpl,
    trailing: ComposableLambdaImpl,
    actions: ComposableLambdaImpl,
    overlay: ComposableLambdaImpl,
    @JvmField val isVisible: Boolean,
    @JvmField val radius: Float,
    @JvmField val onDismiss: Function1<*, *>,
    label: ComposableLambdaImpl,
    icon: ComposableLambdaImpl,
    @JvmField val padding: ContentPadding,
    @JvmField val flags: Int,
    @JvmField val mask: Int) : Function2<Any?, Any?, Unit> {

    @JvmField val header: Function3<*, *, *, *> = header
    @JvmField val footer: Function2<*, *, *> = footer
    @JvmField val leading: Function2<*, *, *> = leading
    @JvmField val trailing: Function2<*, *, *> = trailing
    @JvmField val actions: Function2<*, *, *> = actions
    @JvmField val overlay: Function2<*, *, *> = overlay
    @JvmField val label: Function2<*, *, *> = label
    @JvmField val icon: Function2<*, *, *> = icon

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerScope
        (p2 as Number).toInt()
        // Two flag words pass through updateChangedFlags: flags with bit 0 forced on, and mask
        // unchanged; e.g. flags 4 becomes 5 before the call.
        val flag1 = flags or 1
        val localTRVelocity = Composables.updateChangedFlags(flag1)
        val localMinTrackY = Composables.updateChangedFlags(mask)
        val cCLambda = (header as ComposableLambdaImpl)
        val function2 = (footer as ComposableLambdaImpl)
        val cCLambda2 = (leading as ComposableLambdaImpl)
        val cCLambda3 = (trailing as ComposableLambdaImpl)
        val cCLambda4 = (actions as ComposableLambdaImpl)
        val function22 = (overlay as ComposableLambdaImpl)
        val cCLambda5 = (label as ComposableLambdaImpl)
        val function23 = (icon as ComposableLambdaImpl)
        // The composer and both processed flag words come last, after every stored argument in
        // declaration order.
        ContentBlocks.contentBlock(content, cCLambda, function2, cCLambda2, cCLambda3, cCLambda4, function22, isVisible, radius, onDismiss, cCLambda5, function23, padding, composer, localTRVelocity, localMinTrackY)
    }
}
