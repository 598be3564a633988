/*
 * Re-invokes `C0.A_2.a` with the captured modifier, positions, content and default mask. It passes
 * the received composer and the stored `changed` mask with its lowest bit set, through `F0.d_2.V`.
 */
package app.dispatch3

class ComposableCallLambda(
    @JvmField val modifier: R0.q_2,
    @JvmField val startPosition: Long,
    @JvmField val endPosition: Long,
    @JvmField val content: bn.p_2,
    @JvmField val changed: Int,
    @JvmField val changedDefault: Int
) : kotlin.jvm.internal.n_2(2), bn.o_2 {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        p0 as F0.n_2
        (p1 as Number).toInt()
        C0.A_2.a(
            this.modifier,
            this.startPosition,
            this.endPosition,
            this.content,
            p0,
            F0.d_2.V(this.changed or 1),
            this.changedDefault
        )
        return Mm.F_2.a
    }
}
