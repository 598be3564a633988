/*
 * Binds the account id and name held by a does-store-not-exist query to the two placeholders of
 * its prepared statement. The query creates this binder each time it executes.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DoesStoreNotExistsBinder extends Lambda implements Function1 {
   public final StoresQueriesImpl.DoesStoreNotExistsQuery query;

   public DoesStoreNotExistsBinder(StoresQueriesImpl.DoesStoreNotExistsQuery query) {
      super(1);
      this.query = query;
   }

   public final void invoke(SqlPreparedStatement $this$executeQuery) {
      Intrinsics.checkNotNullParameter($this$executeQuery, "$this$executeQuery");
      // Placeholders are 1-based and follow the WHERE clause order: 1 is accountId, 2 is name.
      $this$executeQuery.bindString(1, this.query.getAccountId());
      $this$executeQuery.bindString(2, this.query.getName());
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      // Returns Unit to meet the erased Function1 signature; the statement is changed in place.
      return Unit.INSTANCE;
   }
}
