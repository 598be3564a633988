package app.callbacks2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData [Observer] that forwards every value to [function]; equality and hash code
 * follow the wrapped function.
 */
class LiveDataCallbackAdapter<T>(
    val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Any adapter wrapping the same function counts as equal, so a new wrapper of that function
     * matches the one already registered.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) &&
            (other is FunctionAdapter) &&
            (functionDelegate == other.functionDelegate)
    }

    /**
     * This is derived from the same function as equals, which keeps equal adapters hashing alike.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
