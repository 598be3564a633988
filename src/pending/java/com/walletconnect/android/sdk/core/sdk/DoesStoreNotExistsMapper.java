package com.walletconnect.android.sdk.core.sdk;

import jy.SqlCursor;

import m20.Function1;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Turns the NOT EXISTS result column into a Boolean. Only the value 1 gives true; any other value
 * gives false.
 */
public final class DoesStoreNotExistsMapper extends Lambda<Boolean> implements Function1<SqlCursor, Boolean> {
   public static final DoesStoreNotExistsMapper INSTANCE = new DoesStoreNotExistsMapper();

   @Override
   public final Boolean invoke(SqlCursor cursor) {
      Intrinsics.m(cursor, "cursor");
      Long value = cursor.getLong(0);
      Intrinsics.j(value);
      return (long) value == 1L;
   }

   public DoesStoreNotExistsMapper() {
      super(1);
   }
}
