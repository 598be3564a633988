package com.walletconnect.android.sdk.core.sdk;

import jy.SqlCursor;

import m20.Function1;
import m20.Function5;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Reads the five columns in the fixed SELECT order id, accountId, name, symKey, topic. A null in
 * any of them throws before the caller's mapper runs.
 */
public final class StoresByAccountIdMapper extends Lambda implements Function1 {
   public final Function5 mapper;

   public StoresByAccountIdMapper(Function5 mapper) {
      super(1);
      this.mapper = mapper;
   }

   @Override
   public Object invoke(Object cursor) {
      return invoke((SqlCursor) cursor);
   }

   public final Object invoke(SqlCursor cursor) {
      Intrinsics.m(cursor, "cursor");
      Long id = cursor.getLong(0);
      Intrinsics.j(id);
      String accountId = cursor.getString(1);
      Intrinsics.j(accountId);
      String name = cursor.getString(2);
      Intrinsics.j(name);
      String symKey = cursor.getString(3);
      Intrinsics.j(symKey);
      String topic = cursor.getString(4);
      Intrinsics.j(topic);
      return this.mapper.invoke(id, accountId, name, symKey, topic);
   }
}
