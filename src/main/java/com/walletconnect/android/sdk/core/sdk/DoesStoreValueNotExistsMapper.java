/*
 * Turns the single column of the not-exists query into a Boolean; one shared instance serves every
 * such query because it holds no state.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DoesStoreValueNotExistsMapper extends Lambda<Boolean> implements Function1<SqlCursor, Boolean> {
    public static final DoesStoreValueNotExistsMapper INSTANCE = new DoesStoreValueNotExistsMapper();

    @Override
    public final Boolean invoke(SqlCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Long value = cursor.getLong(0);
        Intrinsics.checkNotNull(value);
        // SELECT NOT EXISTS yields 1 when no row matches and 0 otherwise, so a missing (storeId,
        // key) pair gives true; a null column stops at the check above with an exception.
        return value == 1L;
    }

    public DoesStoreValueNotExistsMapper() {
        super(1);
    }
}
