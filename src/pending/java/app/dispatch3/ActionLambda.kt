/*
 * A zero-argument callable that picks one of four actions from `kind`. The general constructor
 * stores any `kind`, while the other two constructors fix it at 1 and 3. Kind 0 writes a new
 * `C0.b1_2` into a state holder, then hands the inverted `flag` to a callback. Kind 1 builds a
 * list from a container found through `target`. Kind 2 calls back into a handler or its node and
 * always yields `true`. Every other kind removes `payload` from a registry.
 */
package app.dispatch3

class ActionLambda : kotlin.jvm.internal.n_2, bn.a_2 {
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val payload: Any?
    @JvmField val flag: Boolean

    /**
     * `kind` is stored as given, so any value other than 0, 1 or 2 reaches the else branch, which
     * casts `target` to `u4.d_2` and `payload` to `String`.
     */
    constructor(kind: Int, target: Any?, payload: Any?, flag: Boolean) : super(0) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.flag = flag
    }

    /**
     * Fixes kind 1, so `invoke` treats `target` as an `eo.r_2` and `payload` as the member to look
     * up.
     */
    constructor(target: eo.r_2, flag: Boolean, payload: Ln.G_2) : super(0) {
        this.kind = 1
        this.target = target
        this.flag = flag
        this.payload = payload
    }

    /**
     * Fixes kind 3, which has no case of its own and runs the else branch.
     */
    constructor(flag: Boolean, target: u4.d_2, payload: String) : super(0) {
        this.kind = 3
        this.flag = flag
        this.target = target
        this.payload = payload
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val state = target as F0.i0_2
                state.setValue(C0.b1_2())
                // The callback gets the opposite of `flag`; for example, `flag` true passes false.
                val b = !flag
                (payload as bn.l).invoke(b)
                return Mm.F_2.a
            }
            1 -> {
                val current = target as eo.r_2
                val container = current.a(current.a.c as rn.l)
                // A null container gives a null list, so the result falls back to `Nm.z_2.a`.
                // Otherwise `flag` picks between the `t` and `j` queries on `e`.
                val list: List<*>? = if (container != null) {
                    val source = current.a
                    val member = payload as Ln.G_2
                    if (flag) {
                        Nm.q_2.o1((source.a as eo.k_2).e.t(container, member) as Iterable<*>)
                    } else {
                        Nm.q_2.o1((source.a as eo.k_2).e.j(container, member) as Iterable<*>)
                    }
                } else {
                    null
                }
                return list ?: Nm.z_2.a
            }
            2 -> {
                val changedFlag = !flag
                val handler = target as r0.Y_2
                // When `handler.b()` is false, the payload's `b` runs whatever `flag` is. When it
                // is true, the node's `b` runs only if `flag` was false and `handler.c` is
                // non-null.
                if (!handler.b()) {
                    (payload as W0.u_2).b()
                } else if (changedFlag) {
                    val node = handler.c
                    if (node != null) {
                        (node as r1.h0_2).b()
                    }
                }
                return true
            }
            else -> {
                // unregisters the key only when it was registered
                if (flag) {
                    val registry = target as u4.d_2
                    val key = payload as String
                    registry.a.d(key)
                }
                return Mm.F_2.a
            }
        }
    }
}
