package com.walletconnect.android.sdk.core.sdk;

import com.walletconnect.android.sdk.storage.data.dao.sync.Stores;

import m20.Function5;

import n20.Lambda;

import nx.Intrinsics;

/**
 * Default mapper that builds a Stores value from one row. The id is unboxed through Number, so it
 * accepts any boxed numeric type.
 */
public final class StoreByAccountIdFactory extends Lambda implements Function5 {
   public static final StoreByAccountIdFactory INSTANCE = new StoreByAccountIdFactory();

   @Override
   public Object invoke(Object id, Object accountId, Object name, Object symKey, Object topic) {
      return invoke(((Number) id).longValue(), (String) accountId, (String) name, (String) symKey, (String) topic);
   }

   public final Stores invoke(long id, String accountId, String name, String symKey, String topic) {
      Intrinsics.m(accountId, "accountId_");
      Intrinsics.m(name, "name");
      Intrinsics.m(symKey, "symKey");
      Intrinsics.m(topic, "topic");
      return new Stores(id, accountId, name, symKey, topic);
   }

   public StoreByAccountIdFactory() {
      super(5);
   }
}
