/*
 * Acts on a `C0.y1_2` owner. Kind 0 calls `owner.d` only while `owner.e.b` is true. Any other kind
 * shows the owner and returns a `C0.y0_2` built from it with 1.
 */
package app.dispatch3

class DialogLambda(@JvmField val owner: C0.y1_2, @JvmField val kind: Int) : kotlin.jvm.internal.n_2(1), bn.l {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                p0 as e.A_2
                if (owner.e.b) {
                    owner.d.invoke()
                }
                return Mm.F_2.a
            }
            else -> {
                p0 as F0.K_2
                owner.show()
                return C0.y0_2(owner, 1)
            }
        }
    }
}
