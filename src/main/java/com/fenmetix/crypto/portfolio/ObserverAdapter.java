/*
 * Adapts a Kotlin one-argument function to an androidx lifecycle Observer: each onChanged value is
 * handed to the function, and equality and hash code follow the wrapped function.
 */
package com.fenmetix.crypto.portfolio;

import androidx.lifecycle.Observer;
import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class ObserverAdapter implements Observer<Object>, FunctionAdapter {

    public final Function1<Object, ?> function;

    public ObserverAdapter(Function1<Object, ?> function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is both an Observer and a FunctionAdapter equals this one when its
        // delegate equals the wrapped function, which keeps equals consistent with hashCode.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Objects.equals(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

}
