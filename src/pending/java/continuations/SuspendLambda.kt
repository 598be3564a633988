/*
 * Base class for suspend lambdas, giving a fixed arity on top of ContinuationImpl. Without a
 * completion it prints as a lambda.
 */
package continuations

import coroutines.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation2<Any?>?,
) : ContinuationImpl(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
