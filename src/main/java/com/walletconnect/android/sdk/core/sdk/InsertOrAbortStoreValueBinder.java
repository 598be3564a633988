/*
 * Carries the four values of a new StoreValues row and binds them to the insert statement when the
 * driver calls it with the prepared statement.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class InsertOrAbortStoreValueBinder extends Lambda implements Function1 {
    public final long $storeId;

    public final String $key;

    public final String $value$;

    public final long $timestamp;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$execute");
        // Indexes 1 to 4 follow the column list storeId, key, value, timestamp; binding them in
        // another order would store values under the wrong columns.
        statement.bindLong(1, this.$storeId);
        statement.bindString(2, this.$key);
        statement.bindString(3, this.$value$);
        statement.bindLong(4, this.$timestamp);
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public InsertOrAbortStoreValueBinder(final long $storeId, final String $key, final String $value$, final long $timestamp) {
        super(1);
        this.$storeId = $storeId;
        this.$key = $key;
        this.$value$ = $value$;
        this.$timestamp = $timestamp;
    }
}
