/*
 * Keeps the state of one suspended call: on resume it stores the result, sets the sign bit of
 * label, and passes itself back to Si.b_2.l.
 */
package app.imageutil

import androidx.lifecycle.s_2
import kotlin.jvm.internal.A_2

class SuspendContinuation(completion: Rm.f_2<Any?>?) : Tm.c_2(completion) {
    @JvmField
    var owner: s_2? = null

    @JvmField
    var dispatcher: A_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return Si.b_2.l(null, this)
    }
}
