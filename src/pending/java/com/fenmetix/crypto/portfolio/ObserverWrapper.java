package com.fenmetix.crypto.portfolio;

import com.walletconnect.ae8;
import com.walletconnect.cg4;
import com.walletconnect.kg4;
import com.walletconnect.lf4;
import com.walletconnect.pr5;

/**
 * Adapts a one-argument callback to a LiveData observer. Equality and hash use the wrapped
 * callback, so two wrappers of one callback count as the same observer.
 */
public final class ObserverWrapper implements ae8, kg4 {
    public final lf4 callback;

    public ObserverWrapper(lf4 callback) {
        this.callback = callback;
    }

    @Override
    public final cg4<?> a() {
        return callback;
    }

    @Override
    public final void b(Object obj) {
        callback.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only objects that are both observers and functional wrappers can be equal, and only by
        // comparing their callbacks.
        return obj instanceof ae8 && (obj instanceof kg4) && pr5.b(callback, ((kg4) obj).a());
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
