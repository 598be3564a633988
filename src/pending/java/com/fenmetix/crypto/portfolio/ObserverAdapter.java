package com.fenmetix.crypto.portfolio;

import com.walletconnect.ae8;
import com.walletconnect.cg4;
import com.walletconnect.kg4;
import com.walletconnect.lf4;

import java.util.Objects;

/**
 * Wraps a function. equals and hashCode depend only on the wrapped function, so two adapters
 * around the same function are equal.
 */
public final class ObserverAdapter implements ae8, kg4 {

    public final lf4 function;

    public ObserverAdapter(lf4 function) {
        this.function = function;
    }

    @Override
    public final cg4<?> a() {
        return this.function;
    }

    @Override
    public final void b(Object obj) {
        // The argument is passed to the wrapped function unchanged, and its result is discarded.
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ae8) && (obj instanceof kg4)) {
            return Objects.equals(this.function, ((kg4) obj).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

}
