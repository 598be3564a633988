/*
 * Adapts a z34 callback to the or7 type that the fragment's view-model subscriptions accept.
 * Equality and hashing delegate to the callback, so two wrappers of the same callback compare
 * equal.
 */
package com.fenmetix.crypto.home.alerts.create_alert.fragment;

import com.walletconnect.k39;
import com.walletconnect.or7;
import com.walletconnect.q44;
import com.walletconnect.y44;
import com.walletconnect.z34;

/**
 * Forwards observed values to the wrapped callback.
 */
public final class PriceAlertObserver implements or7, y44 {

    public final z34 callback;

    public PriceAlertObserver(z34 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // The other object must implement both interfaces; then only the callbacks returned by a()
        // are compared.
        if (!(obj instanceof or7) || !(obj instanceof y44)) {
            return false;
        }
        return k39.f(this.callback, ((y44) obj).a());
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    @Override
    public final q44<?> a() {
        return this.callback;
    }

    @Override
    public final void b(Object t) {
        this.callback.invoke(t);
    }
}
