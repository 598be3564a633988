/*
 * Binds the four parameters of the update statement: the new value and timestamp for the SET
 * clause, then the store id and key for the WHERE clause that selects the row.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateStoreValueBinder extends Lambda implements Function1 {
    public final String $value$;

    public final long $timestamp;

    public final long $storeId;

    public final String $key;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$execute");
        // The order differs from the insert binder because the SET placeholders come before the
        // WHERE ones; for value "v", timestamp 10, storeId 3 and key "k", the statement receives
        // v, 10, 3, k.
        statement.bindString(1, this.$value$);
        statement.bindLong(2, this.$timestamp);
        statement.bindLong(3, this.$storeId);
        statement.bindString(4, this.$key);
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public UpdateStoreValueBinder(final String $value$, final long $timestamp, final long $storeId, final String $key) {
        super(1);
        this.$value$ = $value$;
        this.$timestamp = $timestamp;
        this.$storeId = $storeId;
        this.$key = $key;
    }
}
