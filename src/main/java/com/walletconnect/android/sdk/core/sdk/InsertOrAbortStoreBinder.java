/*
 * Captures the four values of a new store row and binds them to the INSERT OR ABORT statement that
 * insertOrAbortStore runs. One binder is created per insert call.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.Unit;

import com.squareup.sqldelight.db.SqlPreparedStatement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class InsertOrAbortStoreBinder extends Lambda implements Function1 {
   /**
    * Set once in the constructor and read only when the driver invokes the binder.
    */
   public final String $accountId;
   public final String $name;
   public final String $symKey;
   public final String $topic;

   public InsertOrAbortStoreBinder(String accountId, String name, String symKey, String topic) {
      super(1);
      this.$accountId = accountId;
      this.$name = name;
      this.$symKey = symKey;
      this.$topic = topic;
   }

   public final void invoke(SqlPreparedStatement $this$execute) {
      Intrinsics.checkNotNullParameter($this$execute, "$this$execute");
      // Order must match the INSERT column list accountId, name, symKey, topic. All four are
      // strings, so a wrong order would store values in the wrong columns without any error.
      $this$execute.bindString(1, this.$accountId);
      $this$execute.bindString(2, this.$name);
      $this$execute.bindString(3, this.$symKey);
      $this$execute.bindString(4, this.$topic);
   }

   @Override
   public Object invoke(Object statement) {
      this.invoke((SqlPreparedStatement) statement);
      return Unit.INSTANCE;
   }
}
