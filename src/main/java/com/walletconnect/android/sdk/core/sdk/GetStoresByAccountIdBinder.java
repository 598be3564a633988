/*
 * Binds the single account id of a stores-by-account query to its statement. A new binder is built
 * each time the query executes, reading the id from that query.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoresByAccountIdBinder extends Lambda implements Function1 {
   public final StoresQueriesImpl.GetStoresByAccountIdQuery query;

   public GetStoresByAccountIdBinder(StoresQueriesImpl.GetStoresByAccountIdQuery query) {
      super(1);
      this.query = query;
   }

   public final void invoke(SqlPreparedStatement $this$executeQuery) {
      Intrinsics.checkNotNullParameter($this$executeQuery, "$this$executeQuery");
      // Index 1 is the only placeholder, in WHERE accountId = ?.
      $this$executeQuery.bindString(1, this.query.getAccountId());
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      // Unit return satisfies the erased Function1 signature.
      return Unit.INSTANCE;
   }
}
