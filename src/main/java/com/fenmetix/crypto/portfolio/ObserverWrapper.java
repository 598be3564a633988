/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, so each onChanged value goes
 * straight to the callback. Equality and hash code follow the wrapped callback, so two wrappers
 * around the same function count as the same observer.
 */
package com.fenmetix.crypto.portfolio;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverWrapper implements Observer<Object>, FunctionAdapter {
    public final Function1<Object, ?> callback;

    public ObserverWrapper(Function1<Object, ?> callback) {
        this.callback = callback;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return callback;
    }

    @Override
    public final void onChanged(Object obj) {
        callback.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // The other object must be both an Observer and a FunctionAdapter, and only their function
        // delegates are compared.
        return obj instanceof Observer && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(callback, ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
