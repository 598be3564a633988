/*
 * A two-argument composable callable whose `caseIndex` picks how `content` is run. Every case
 * first checks the changed mask and lets the composer skip through `N()`. Otherwise cases 0 and 3
 * call `content` directly, each with its own scope object. Cases 1, 2 and the else branch emit a
 * layout node in a fixed order: compute the measure policy, key hash, locals and modifier; start
 * the node with `X()`; create or reuse it; set its properties with `F0.d_2.R`; run `content`
 * inside it; close it with `q(true)`. Case 1 returns early on skip, but behaves the same as case
 * 2.
 */
package app.dispatch3

/**
 * Any `caseIndex` outside 0 to 3 takes the else branch, which is identical to case 2.
 */
class ComposeContentLambda2(@JvmField val content: bn.p_2, @JvmField val caseIndex: Int) : kotlin.jvm.internal.n_2(2), bn.o_2 {

    override fun invoke(param: Any?, flags: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = param as F0.n_2
                val changed = (flags as Number).toInt()
                // skip when nothing changed and the composer may skip
                if ((changed and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                } else {
                    val locals = j0.y0_2.a
                    // Case 0 passes a changed mask of 0 to `content`, while the node-emitting
                    // cases and case 3 pass 6.
                    content(locals, composer, 0)
                }
                return Mm.F_2.a
            }
            1 -> {
                val composer = param as F0.n_2
                val changed = (flags as Number).toInt()
                if ((changed and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                    return Mm.F_2.a
                }
                val layout = R0.n_2.a
                val measurePolicy = j0.x_2.a(j0.m_2.c, R0.b_2.m, composer, 0)
                val composerImpl = composer as F0.r_2
                // The key hash is read before the node starts, so it can be compared with the slot
                // value `I()` once the node exists.
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.n()
                val modifier = R0.a_2.d(composer, layout)
                val emit = q1.j_2.b
                // If the composer's `a` is not an `F0.e_2`, `F0.d_2.E()` runs and then a
                // `NullPointerException` is thrown, so no node is emitted and `content` never
                // runs.
                if (composerImpl.a !is F0.e_2) {
                    F0.d_2.E()
                    throw NullPointerException()
                }
                // emits the layout node, then runs the content inside it
                composerImpl.X()
                // When `O` is true a new node is created from the `emit` factory; otherwise `g0()`
                // is called instead.
                if (composerImpl.O) {
                    composerImpl.m(emit)
                } else {
                    composerImpl.g0()
                }
                // Properties are set in this order: measure policy, then the locals map, then the
                // key hash when needed, then the modifier.
                F0.d_2.R(composer, q1.j_2.f, measurePolicy)
                F0.d_2.R(composer, q1.j_2.e, localMap)
                val setKeyHash = q1.j_2.g
                // The key-hash setter runs only when `O` is true or the stored value differs from
                // `compositeKeyHash`, so an unchanged hash is not written again.
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    androidx.fragment.app.b_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                }
                F0.d_2.R(composer, q1.j_2.d, modifier)
                val scope = j0.A_2.a
                val contentChanged = 6
                content(scope, composer, contentChanged)
                // Closes the node opened by `X()`. Each emitted node must pair the two calls, even
                // though `content` runs between them.
                composerImpl.q(true)
                return Mm.F_2.a
            }
            2 -> {
                val composer = param as F0.n_2
                val changed = (flags as Number).toInt()
                if ((changed and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                } else {
                    val layout = R0.n_2.a
                    val measurePolicy = j0.x_2.a(j0.m_2.c, R0.b_2.m, composer, 0)
                    val composerImpl = composer as F0.r_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.n()
                    val modifier = R0.a_2.d(composer, layout)
                    val emit = q1.j_2.b
                    if (composerImpl.a !is F0.e_2) {
                        F0.d_2.E()
                        throw NullPointerException()
                    }
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.m(emit)
                    } else {
                        composerImpl.g0()
                    }
                    F0.d_2.R(composer, q1.j_2.f, measurePolicy)
                    F0.d_2.R(composer, q1.j_2.e, localMap)
                    val setKeyHash = q1.j_2.g
                    if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                        androidx.fragment.app.b_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    F0.d_2.R(composer, q1.j_2.d, modifier)
                    val scope = j0.A_2.a
                    val contentChanged = 6
                    content(scope, composer, contentChanged)
                    composerImpl.q(true)
                }
                return Mm.F_2.a
            }
            3 -> {
                val composer = param as F0.n_2
                val changed = (flags as Number).toInt()
                if ((changed and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                } else {
                    // Case 3 emits no node; it only runs `content` with `j0.a0_2.a` as its scope.
                    val scope = j0.a0_2.a
                    val contentChanged = 6
                    content(scope, composer, contentChanged)
                }
                return Mm.F_2.a
            }
            else -> {
                val composer = param as F0.n_2
                val changed = (flags as Number).toInt()
                if ((changed and 3) == 2 && (composer as F0.r_2).y()) {
                    composer.N()
                } else {
                    val layout = R0.n_2.a
                    val measurePolicy = j0.x_2.a(j0.m_2.c, R0.b_2.m, composer, 0)
                    val composerImpl = composer as F0.r_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.n()
                    val modifier = R0.a_2.d(composer, layout)
                    val emit = q1.j_2.b
                    if (composerImpl.a !is F0.e_2) {
                        F0.d_2.E()
                        throw NullPointerException()
                    }
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.m(emit)
                    } else {
                        composerImpl.g0()
                    }
                    F0.d_2.R(composer, q1.j_2.f, measurePolicy)
                    F0.d_2.R(composer, q1.j_2.e, localMap)
                    val setKeyHash = q1.j_2.g
                    if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                        androidx.fragment.app.b_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                    }
                    F0.d_2.R(composer, q1.j_2.d, modifier)
                    val scope = j0.A_2.a
                    val contentChanged = 6
                    content(scope, composer, contentChanged)
                    composerImpl.q(true)
                }
                return Mm.F_2.a
            }
        }
    }
}
