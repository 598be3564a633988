/*
 * Converts the single integer column produced by SELECT NOT EXISTS into a Boolean.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DoesStoreNotExistsMapper extends Lambda<Boolean> implements Function1<SqlCursor, Boolean> {
   public static final DoesStoreNotExistsMapper INSTANCE = new DoesStoreNotExistsMapper();

   @Override
   public final Boolean invoke(SqlCursor cursor) {
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      Long value = cursor.getLong(0);
      Intrinsics.checkNotNull(value);
      // NOT EXISTS yields 1 when no matching row exists and 0 otherwise, so 1 maps to true and 0
      // to false. A NULL fails the check above.
      return (long) value == 1L;
   }

   public DoesStoreNotExistsMapper() {
      super(1);
   }
}
