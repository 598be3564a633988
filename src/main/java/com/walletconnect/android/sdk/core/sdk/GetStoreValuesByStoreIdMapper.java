/*
 * Maps each row of the list-by-store query by reading key, value and timestamp from columns 0 to 2
 * and passing them to the caller's mapper. The query calls it once per row, so a store with three
 * rows yields three mapped results.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValuesByStoreIdMapper extends Lambda implements Function1 {
    public final Function3 mapper;

    public Object invoke(final Object p1) {
        return this.invoke((SqlCursor)p1);
    }

    public final Object invoke(SqlCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Function3 rowMapper = this.mapper;
        String key = cursor.getString(0);
        // Every column is null-checked, so a row with a null key, value or timestamp ends the
        // mapping with an exception rather than reaching the mapper.
        Intrinsics.checkNotNull(key);
        String value = cursor.getString(1);
        Intrinsics.checkNotNull(value);
        Long timestampValue = cursor.getLong(2);
        Intrinsics.checkNotNull(timestampValue);
        Long timestamp = timestampValue;
        return rowMapper.invoke(key, value, timestamp);
    }

    public GetStoreValuesByStoreIdMapper(final Function3 $mapper) {
        super(1);
        this.mapper = $mapper;
    }
}
