/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each new value straight to
 * the function and ignoring its result. equals and hashCode both go through the wrapped function,
 * so two wrappers of one function count as one observer.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverWrapper
        implements Observer, FunctionAdapter {
    public final Function1 function;

    public ObserverWrapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value is passed unchecked; the function does its own casts.
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an object implementing both Observer and FunctionAdapter can be equal.
        return ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        // Uses the same field as equals, so equal wrappers hash alike.
        return this.function.hashCode();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }
}
