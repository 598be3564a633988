/*
 * Binds store id and key for the single-row lookup, taking both from the query object when the
 * driver runs it, so every execution of that query uses the values it was created with.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValueByStoreIdAndKeyBinder extends Lambda implements Function1 {
    public final StoreValuesQueriesImpl.GetStoreValueByStoreIdAndKeyQuery query;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$executeQuery");
        // The order must match "storeId = ? AND key = ?": index 1 gets the id and index 2 the key.
        statement.bindLong(1, this.query.getStoreId());
        statement.bindString(2, this.query.getKey());
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public GetStoreValueByStoreIdAndKeyBinder(final StoreValuesQueriesImpl.GetStoreValueByStoreIdAndKeyQuery $outer) {
        super(1);
        this.query = $outer;
    }
}
