/*
 * Supplies the topic held by a get-store-by-topic query to its statement's single placeholder. The
 * query builds a new binder on every execute, so the bound value is the query's final topic field.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class GetStoreByTopicBinder extends Lambda implements Function1 {
   public final StoresQueriesImpl.GetStoreByTopicQuery query;

   public GetStoreByTopicBinder(StoresQueriesImpl.GetStoreByTopicQuery query) {
      super(1);
      this.query = query;
   }

   public final void invoke(SqlPreparedStatement $this$executeQuery) {
      Intrinsics.checkNotNullParameter($this$executeQuery, "$this$executeQuery");
      // Index 1 is the only placeholder, in WHERE topic = ?.
      $this$executeQuery.bindString(1, this.query.getTopic());
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      // Unit return satisfies the erased Function1 signature used by the driver.
      return Unit.INSTANCE;
   }
}
