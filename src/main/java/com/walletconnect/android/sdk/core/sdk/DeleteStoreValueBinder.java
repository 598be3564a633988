/*
 * Binds the two parameters of the StoreValues delete statement: the driver invokes it with the
 * prepared statement, and it fills the placeholders from the store id and key captured when it was
 * built.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteStoreValueBinder extends Lambda implements Function1 {
    public final long $storeId;

    public final String $key;

    public final void invoke(SqlPreparedStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "$this$execute");
        // Placeholder indexes start at 1 and follow the order of the ? marks, storeId first and
        // key second.
        statement.bindLong(1, this.$storeId);
        statement.bindString(2, this.$key);
    }

    public Object invoke(final Object p1) {
        this.invoke((SqlPreparedStatement)p1);
        return Unit.INSTANCE;
    }

    public DeleteStoreValueBinder(final long $storeId, final String $key) {
        super(1);
        this.$storeId = $storeId;
        this.$key = $key;
    }
}
