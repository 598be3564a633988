/*
 * A three-argument callable with two roles set by `kind`. Kind 0, built from two `F0.f0_2`
 * holders, is a measure block: it coerces their int values into the incoming constraints, measures
 * the child and lays it out at the child's size. Kind 1, built from an `r0.A0` state and an
 * interaction source, is a composable modifier factory. Inside one group it remembers a delta
 * callback, a scroll state and an `r0.y0_2` built from both, then passes them to the gestures
 * `a_2.b` call.
 */
package app.dispatch3

class ScrollableModifierLambda : kotlin.jvm.internal.n_2, bn.p_2 {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val reverse: Boolean
    @JvmField val second: Any?

    constructor(state: r0.A0, reverse: Boolean, interactionSource: i0.j_2) : super(3) {
        this.kind = 1
        this.first = state
        this.reverse = reverse
        this.second = interactionSource
    }

    constructor(reverse: Boolean, first: F0.f0_2, second: F0.f0_2) : super(3) {
        this.kind = 0
        this.reverse = reverse
        this.first = first
        this.second = second
    }

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p0 as o1.N_2
                val measurable = p1 as o1.K_2
                val constraints = (p2 as M1.a_2).a
                C0.F0_2.a
                // Width comes from `pg.g_2.p` and height from `pg.g_2.o`, each applied to the
                // holder's int value and the constraints.
                val width = pg.g_2.p((first as F0.f0_2).getIntValue(), constraints)
                val height = pg.g_2.o((second as F0.f0_2).getIntValue(), constraints)
                // with the flag set the width is fixed to the constrained value
                val result = measurable.x(
                    M1.a_2.a(
                        constraints,
                        if (reverse) width else M1.a_2.j(constraints),
                        if (reverse) width else M1.a_2.h(constraints),
                        0,
                        height,
                        4
                    )
                )
                val resultWidth = result.a
                val resultHeight = result.b
                // The layout size is the measured child's `a` and `b`, with `C0.u0_2(result, 0)`
                // as the placement block.
                return scope.k(resultWidth, resultHeight, Nm.A_2.a, C0.u0_2(result, 0))
            }
            else -> {
                p0 as R0.q_2
                val composer = p1 as F0.n_2
                (p2 as Number).toInt()
                val composerImpl = composer as F0.r_2
                // Opens a group that `q(false)` closes before returning, so every path through
                // this branch must reach that call.
                composerImpl.T(805428266)
                val isRtl = composerImpl.l(r1.g0_2.l) == M1.k_2.Rtl
                val state = first as r0.A0
                // This is false only for a horizontal orientation under RTL. A vertical
                // orientation, or any LTR layout, gives true.
                val reverseDirection = (state.e.getValue() as g0.Z_2) == g0.Z_2.Vertical || !isRtl
                val changedKey = composerImpl.g(state)
                var remembered = composerImpl.I()
                val empty = F0.m_2.a
                // The delta lambda is rebuilt when `state` changed or the slot is still empty;
                // otherwise the stored one is reused.
                if (changedKey || remembered === empty) {
                    remembered = oo.w_2(state, 5)
                    composerImpl.d0(remembered)
                }
                val updatedDelta = F0.d_2.N(remembered as bn.l, composerImpl)
                remembered = composerImpl.I()
                // The `g0.r_2` scroll state has no key, so it is created only when the slot is
                // empty and then kept.
                if (remembered === empty) {
                    val onDelta = C0.A3_2(updatedDelta, 4)
                    val createdState = g0.r_2(onDelta)
                    composerImpl.d0(createdState)
                    remembered = createdState
                }
                val scrollState = remembered as g0.B0_2
                val changedA = composerImpl.g(scrollState)
                val changedB = composerImpl.g(state)
                remembered = composerImpl.I()
                // The `r0.y0_2` is rebuilt if either the scroll state or `state` changed, or the
                // slot is empty.
                if ((changedA or changedB) || remembered === empty) {
                    remembered = r0.y0_2(scrollState, state)
                    composerImpl.d0(remembered)
                }
                val scrollableState = remembered as r0.y0_2
                val orientation = state.e.getValue() as g0.Z_2
                // Both conditions must hold. For example, `reverse` true with `state.b` at 0.0
                // gives `enabled` false.
                val enabled = reverse && state.b.getFloatValue() != 0.0f
                val interactionSource = this.second as i0.j_2
                val result = androidx.compose.foundation.gestures.a_2.b(
                    R0.n_2.a,
                    scrollableState,
                    orientation,
                    null,
                    enabled,
                    reverseDirection,
                    null,
                    interactionSource,
                    null
                )
                composerImpl.q(false)
                return result
            }
        }
    }
}
