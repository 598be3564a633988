/*
 * Binds the account id and name of a store-id lookup to the two placeholders of its SELECT id
 * statement. The query creates one binder per execute from its own fields.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreIdBinder extends Lambda implements Function1 {
   public final StoresQueriesImpl.GetStoreIdByAccountIdAndNameQuery query;

   public GetStoreIdBinder(StoresQueriesImpl.GetStoreIdByAccountIdAndNameQuery query) {
      super(1);
      this.query = query;
   }

   public final void invoke(SqlPreparedStatement $this$executeQuery) {
      Intrinsics.checkNotNullParameter($this$executeQuery, "$this$executeQuery");
      // Order must match WHERE accountId = ? AND name = ?. Swapping the two would bind strings to
      // the wrong columns with no error.
      $this$executeQuery.bindString(1, this.query.getAccountId());
      $this$executeQuery.bindString(2, this.query.getName());
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      // Unit return satisfies the erased Function1 signature.
      return Unit.INSTANCE;
   }
}
