/*
 * Reads the id, accountId, name, symKey and topic columns of one Stores row from the cursor. It
 * passes them in that order to a caller-supplied five-argument mapper, whose result becomes the
 * row value of the get-store-by-topic query.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoreByTopicMapper extends Lambda implements Function1 {
   public final Function5 mapper;

   public StoreByTopicMapper(Function5 mapper) {
      super(1);
      this.mapper = mapper;
   }

   @Override
   public Object invoke(Object cursor) {
      // Erased Function1 entry point; casts and delegates to the typed overload.
      return invoke((SqlCursor) cursor);
   }

   public final Object invoke(SqlCursor cursor) {
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      // Column indexes 0 to 4 follow the SELECT list. Each value is null-checked first, so a NULL
      // column throws instead of reaching the mapper.
      Long id = cursor.getLong(0);
      Intrinsics.checkNotNull(id);
      String accountId = cursor.getString(1);
      Intrinsics.checkNotNull(accountId);
      String name = cursor.getString(2);
      Intrinsics.checkNotNull(name);
      String symKey = cursor.getString(3);
      Intrinsics.checkNotNull(symKey);
      String topic = cursor.getString(4);
      Intrinsics.checkNotNull(topic);
      return this.mapper.invoke(id, accountId, name, symKey, topic);
   }
}
