package com.walletconnect.android.sdk.core.sdk;

import jy.SqlCursor;

import m20.Function1;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Reads the id column. A null id fails the non-null check instead of being returned.
 */
public final class StoreIdMapper extends Lambda<Long> implements Function1<SqlCursor, Long> {
   public static final StoreIdMapper INSTANCE = new StoreIdMapper();

   @Override
   public final Long invoke(SqlCursor cursor) {
      Intrinsics.m(cursor, "cursor");
      Long id = cursor.getLong(0);
      Intrinsics.j(id);
      return id;
   }

   public StoreIdMapper() {
      super(1);
   }
}
