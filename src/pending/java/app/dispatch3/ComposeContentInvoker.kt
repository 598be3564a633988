/*
 * Captures every argument of owner.render at construction and replays them when invoked as a
 * two-argument function. p1 is cast to F0.n_2 and passed on, p2 is ignored, and Unit is returned.
 */
package app.dispatch3

import kotlin.jvm.internal.Lambda

class ComposeContentInvoker(
    val owner: CoinOverviewViewModel,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val modifier: R0.q_2,
    val interactionSource: e0.E0_2,
    val selected: Boolean,
    val shape: Y0.b0_2,
    val color: Long,
    val minWidth: Float,
    val minHeight: Float,
    val colors: e0.v_2,
    val content: N0.c_2,
    val changedFlags: Int,
    val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as F0.n_2
        // Sets the lowest bit of changedFlags before passing it through F0.d_2.V; defaultFlags
        // goes through V unchanged. Example: changedFlags 6 becomes 7.
        val changed = F0.d_2.V(changedFlags or 1)
        val defaults = F0.d_2.V(defaultFlags)
        owner.render(
            enabled,
            onClick,
            modifier,
            interactionSource,
            selected,
            shape,
            color,
            minWidth,
            minHeight,
            colors,
            content,
            composer,
            changed,
            defaults
        )
        return Unit
    }
}
