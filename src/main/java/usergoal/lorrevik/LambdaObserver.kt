/*
 * Adapts a one-argument lambda to a LiveData Observer and makes two such adapters equal when they
 * wrap the same lambda, so a fresh wrapper can stand in for an earlier one.
 */
package usergoal.lorrevik

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An [Observer] that is wrapper around a lambda.
 */
class LambdaObserver<T>(
    private val callback: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        callback(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
