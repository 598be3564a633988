/*
 * Wraps a plain function as a lifecycle Observer: each onChanged value, null included, goes
 * straight to callback. Equality and hashing follow the callback alone, so two adapters around one
 * function count as the same observer whatever their variant.
 */
package app.coindetails.holdings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    @JvmField val callback: Function1<Any?, *>,
    // Variant tag; every variant forwards to the callback the same way.
    @JvmField val variant: Int,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
