package com.walletconnect.android.sdk.core.sdk;

import jy.SqlCursor;

import m20.Function1;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Reads the topic column. A null topic fails the non-null check instead of being returned.
 */
public final class StoreTopicMapper extends Lambda<String> implements Function1<SqlCursor, String> {
   public static final StoreTopicMapper INSTANCE = new StoreTopicMapper();

   @Override
   public final String invoke(SqlCursor cursor) {
      Intrinsics.m(cursor, "cursor");
      String topic = cursor.getString(0);
      Intrinsics.j(topic);
      return topic;
   }

   public StoreTopicMapper() {
      super(1);
   }
}
