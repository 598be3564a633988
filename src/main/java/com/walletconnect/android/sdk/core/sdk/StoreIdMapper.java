/*
 * Turns each row of the store-id lookup into its Long id from column 0. One stateless shared
 * instance is used.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoreIdMapper extends Lambda<Long> implements Function1<SqlCursor, Long> {
   public static final StoreIdMapper INSTANCE = new StoreIdMapper();

   @Override
   public final Long invoke(SqlCursor cursor) {
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      Long id = cursor.getLong(0);
      // Throws on a NULL id, so the query never yields a null element.
      Intrinsics.checkNotNull(id);
      return id;
   }

   public StoreIdMapper() {
      super(1);
   }
}
