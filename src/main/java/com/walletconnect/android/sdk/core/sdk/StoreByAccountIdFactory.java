/*
 * Acts as the default row factory for getStoresByAccountId. It takes the five column values in
 * table order and builds a Stores object from them; one shared instance is used.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.walletconnect.android.sdk.storage.data.dao.sync.Stores;

import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoreByAccountIdFactory extends Lambda implements Function5 {
   public static final StoreByAccountIdFactory INSTANCE = new StoreByAccountIdFactory();

   @Override
   public Object invoke(Object id, Object accountId, Object name, Object symKey, Object topic) {
      // Erased Function5 entry point: unboxes the id through Number and casts the four strings. An
      // argument of another type throws ClassCastException.
      return invoke(((Number) id).longValue(), (String) accountId, (String) name, (String) symKey, (String) topic);
   }

   public final Stores invoke(long id, String accountId, String name, String symKey, String topic) {
      // Each string is null-checked, so a Stores is never built with a missing field; for example
      // (3, a, n, k, t) becomes new Stores(3, a, n, k, t).
      Intrinsics.checkNotNullParameter(accountId, "accountId_");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(symKey, "symKey");
      Intrinsics.checkNotNullParameter(topic, "topic");
      return new Stores(id, accountId, name, symKey, topic);
   }

   public StoreByAccountIdFactory() {
      super(5);
   }
}
