/*
 * Maps each row of the store-topic lookup to the topic string in column 0. Only a single shared
 * instance is used.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.squareup.sqldelight.db.SqlCursor;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoreTopicMapper extends Lambda<String> implements Function1<SqlCursor, String> {
   public static final StoreTopicMapper INSTANCE = new StoreTopicMapper();

   @Override
   public final String invoke(SqlCursor cursor) {
      Intrinsics.checkNotNullParameter(cursor, "cursor");
      String topic = cursor.getString(0);
      // A NULL topic column throws here rather than returning null to the caller.
      Intrinsics.checkNotNull(topic);
      return topic;
   }

   public StoreTopicMapper() {
      super(1);
   }
}
