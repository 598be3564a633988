/*
 * Fills the two placeholders of the not-exists lookup from the query object it holds. It reads
 * store id and key each time the query runs, so a re-run after a change notification binds the
 * same values again.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DoesStoreValueNotExistsBinder extends Lambda implements Function1 {
    public final StoreValuesQueriesImpl.DoesStoreValueNotExistsQuery query;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$executeQuery");
        // Index 1 is storeId and index 2 is key, matching the order in the WHERE clause.
        statement.bindLong(1, this.query.getStoreId());
        statement.bindString(2, this.query.getKey());
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public DoesStoreValueNotExistsBinder(final StoreValuesQueriesImpl.DoesStoreValueNotExistsQuery $outer) {
        super(1);
        this.query = $outer;
    }
}
