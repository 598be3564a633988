/*
 * Binds the only placeholder of the list-by-store query, the store id held by the query object,
 * each time the driver executes that query.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValuesByStoreIdBinder extends Lambda implements Function1 {
    public final StoreValuesQueriesImpl.GetStoreValuesByStoreIdQuery query;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$executeQuery");
        // Only one parameter is bound, matching the count of 1 passed to executeQuery; key is not
        // part of this statement.
        statement.bindLong(1, this.query.getStoreId());
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public GetStoreValuesByStoreIdBinder(final StoreValuesQueriesImpl.GetStoreValuesByStoreIdQuery $outer) {
        super(1);
        this.query = $outer;
    }
}
