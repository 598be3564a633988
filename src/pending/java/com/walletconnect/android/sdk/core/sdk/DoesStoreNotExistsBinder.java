package com.walletconnect.android.sdk.core.sdk;

import a20.Unit;

import jy.SqlPreparedStatement;

import m20.Function1;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Binds the query's parameters. Indexes are 1-based and follow the SQL order, accountId first and
 * then name, so swapping them would silently match nothing.
 */
public final class DoesStoreNotExistsBinder extends Lambda implements Function1 {
   public final StoresQueriesImpl.DoesStoreNotExistsQuery query;

   public DoesStoreNotExistsBinder(StoresQueriesImpl.DoesStoreNotExistsQuery query) {
      super(1);
      this.query = query;
   }

   public final void invoke(SqlPreparedStatement $this$executeQuery) {
      Intrinsics.m($this$executeQuery, "$this$executeQuery");
      $this$executeQuery.bindString(1, this.query.getAccountId());
      $this$executeQuery.bindString(2, this.query.getName());
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      return Unit.INSTANCE;
   }
}
