package com.fenmetix.crypto.coin_list;

import com.walletconnect.FunctionAdapter;
import com.walletconnect.Function1;
import com.walletconnect.Intrinsics;
import com.walletconnect.KFunction;
import com.walletconnect.Observer;

/**
 * Wraps a Function1 as an Observer. Equality and hash code follow the wrapped function, so two
 * wrappers around the same function count as the same observer.
 */
public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final KFunction<?> getFunction() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an object that is both an Observer and a FunctionAdapter can be equal to this one.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunction());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
