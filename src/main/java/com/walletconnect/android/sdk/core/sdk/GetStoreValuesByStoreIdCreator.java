/*
 * Default row factory for the list-by-store query: it builds one GetStoreValuesByStoreId from each
 * row's key, value and timestamp. A single stateless instance is shared by every such query.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.walletconnect.android.sdk.storage.data.dao.sync.GetStoreValuesByStoreId;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValuesByStoreIdCreator extends Lambda implements Function3 {
    public static final GetStoreValuesByStoreIdCreator INSTANCE = new GetStoreValuesByStoreIdCreator();

    public final GetStoreValuesByStoreId invoke(String key, String value$, long timestamp) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A null key or value is rejected with an exception before construction.
        Intrinsics.checkNotNullParameter(value$, "value_");
        return new GetStoreValuesByStoreId(key, value$, timestamp);
    }

    public Object invoke(final Object p1, final Object p2, final Object p3) {
        // The boxed third argument is unboxed through Number.longValue so the typed overload
        // receives a primitive timestamp.
        return this.invoke((String)p1, (String)p2, ((Number)p3).longValue());
    }

    public GetStoreValuesByStoreIdCreator() {
        super(3);
    }
}
