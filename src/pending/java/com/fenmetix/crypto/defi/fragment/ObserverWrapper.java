package com.fenmetix.crypto.defi.fragment;

import com.walletconnect.li9;
import com.walletconnect.m85;
import com.walletconnect.pn6;
import com.walletconnect.u85;
import com.walletconnect.v75;

/**
 * Equality and hashCode depend only on the wrapped function, so two wrappers around the same
 * function compare equal.
 */
public final class ObserverWrapper
        implements li9, u85 {
    public final v75 function;

    public ObserverWrapper(v75 function) {
        this.function = function;
    }

    @Override
    public final void b(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an object implementing both li9 and u85 can be equal.
        return ((obj instanceof li9) && (obj instanceof u85)) ? pn6.d(a(), ((u85) obj).a()) : false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override
    public final m85<?> a() {
        return this.function;
    }
}
