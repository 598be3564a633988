/*
 * Wraps a plain function as a LiveData Observer and exposes it through FunctionAdapter, so two
 * wrappers around the same function compare equal and hash alike.
 */
package fennolia

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to the wrapped function; equality follows that function.
class CallbackObserver(
    val function: (Any?) -> Unit,
    val index: Int
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter can match, not only CallbackObserver, as long as
     * it wraps an equal function.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
