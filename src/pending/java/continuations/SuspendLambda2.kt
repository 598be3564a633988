/*
 * Like SuspendLambda but built on LambdaBase. It carries a fixed arity and prints as a lambda when
 * there is no completion.
 */
package continuations

import coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambda2(
    override val arity: Int,
    completion: Continuation2<Any?>?,
) : LambdaBase(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
