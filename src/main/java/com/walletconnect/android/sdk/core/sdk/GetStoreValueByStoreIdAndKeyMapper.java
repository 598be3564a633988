/*
 * Reads one result row from the cursor, with key, value and timestamp in columns 0 to 2, and hands
 * the three values to the caller's mapper; the mapper's return value becomes that row's result.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreValueByStoreIdAndKeyMapper extends Lambda implements Function1 {
    public final Function3 mapper;

    public Object invoke(final Object p1) {
        return this.invoke((SqlCursor)p1);
    }

    public final Object invoke(SqlCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Function3 rowMapper = this.mapper;
        String key = cursor.getString(0);
        // Each column is checked for null, so a null key, value or timestamp stops the mapping
        // with an exception instead of passing null on to the mapper.
        Intrinsics.checkNotNull(key);
        String value = cursor.getString(1);
        Intrinsics.checkNotNull(value);
        Long timestampValue = cursor.getLong(2);
        Intrinsics.checkNotNull(timestampValue);
        Long timestamp = timestampValue;
        return rowMapper.invoke(key, value, timestamp);
    }

    public GetStoreValueByStoreIdAndKeyMapper(final Function3 $mapper) {
        super(1);
        this.mapper = $mapper;
    }
}
