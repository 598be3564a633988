/*
 * Default row factory for the key lookup: it takes the key, value and timestamp read from a row
 * and builds a GetStoreValueByStoreIdAndKey. It is used when callers supply no mapper of their
 * own, and one stateless instance is shared.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.walletconnect.android.sdk.storage.data.dao.sync.GetStoreValueByStoreIdAndKey;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValueByStoreIdAndKeyCreator extends Lambda implements Function3 {
    public static final GetStoreValueByStoreIdAndKeyCreator INSTANCE = new GetStoreValueByStoreIdAndKeyCreator();

    public final GetStoreValueByStoreIdAndKey invoke(String key, String value$, long timestamp) {
        // A null key or value is rejected with an exception before the object is built.
        Intrinsics.checkNotNullParameter(key, "key_");
        Intrinsics.checkNotNullParameter(value$, "value_");
        return new GetStoreValueByStoreIdAndKey(key, value$, timestamp);
    }

    public Object invoke(final Object p1, final Object p2, final Object p3) {
        // Generic entry used through Function3; the third argument arrives boxed, so it is unboxed
        // via Number.longValue before the typed overload runs.
        return this.invoke((String)p1, (String)p2, ((Number)p3).longValue());
    }

    public GetStoreValueByStoreIdAndKeyCreator() {
        super(3);
    }
}
