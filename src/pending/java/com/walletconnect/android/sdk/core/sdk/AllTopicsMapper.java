package com.walletconnect.android.sdk.core.sdk;

import jy.SqlCursor;

import m20.Function1;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Reads column 0, the topic. A null value fails the non-null check instead of reaching callers.
 */
public final class AllTopicsMapper extends Lambda<String> implements Function1<SqlCursor, String> {
   public static final AllTopicsMapper INSTANCE = new AllTopicsMapper();

   @Override
   public final String invoke(SqlCursor cursor) {
      Intrinsics.m(cursor, "cursor");
      String topic = cursor.getString(0);
      Intrinsics.j(topic);
      return topic;
   }

   public AllTopicsMapper() {
      super(1);
   }
}
