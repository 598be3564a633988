/*
 * Turns one row of the all-topics query into its topic string, read from column 0. One shared,
 * stateless instance serves every call.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class AllTopicsMapper extends Lambda<String> implements Function1<SqlCursor, String> {
   public static final AllTopicsMapper INSTANCE = new AllTopicsMapper();

   @Override
   public final String invoke(SqlCursor cursor) {
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      String topic = cursor.getString(0);
      // Throws if column 0 is SQL NULL, so the returned topic is never null.
      Intrinsics.checkNotNull(topic);
      return topic;
   }

   public AllTopicsMapper() {
      super(1);
   }
}
