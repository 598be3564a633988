/*
 * Acts as the default row factory for getStoreByTopic. It builds a Stores object from the five
 * column values, passed in table order; a single shared instance is used.
 */
package com.walletconnect.android.sdk.core.sdk;

import com.walletconnect.android.sdk.storage.data.dao.sync.Stores;

import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoreByTopicFactory extends Lambda implements Function5 {
   public static final StoreByTopicFactory INSTANCE = new StoreByTopicFactory();

   @Override
   public Object invoke(Object id, Object accountId, Object name, Object symKey, Object topic) {
      // Erased Function5 entry point: unboxes the id through Number and casts the strings. A
      // wrongly typed argument throws ClassCastException.
      return invoke(((Number) id).longValue(), (String) accountId, (String) name, (String) symKey, (String) topic);
   }

   public final Stores invoke(long id, String accountId, String name, String symKey, String topic) {
      // Every string must be non-null before the Stores object is built. For example (5, a, n, k,
      // t) becomes new Stores(5, a, n, k, t).
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(symKey, "symKey");
      Intrinsics.checkNotNullParameter(topic, "topic_");
      return new Stores(id, accountId, name, symKey, topic);
   }

   public StoreByTopicFactory() {
      super(5);
   }
}
