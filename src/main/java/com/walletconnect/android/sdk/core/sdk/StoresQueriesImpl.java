/*
 * Implements data access for the Stores table on top of a SqlDriver, with one write
 * (insertOrAbortStore) and six read queries. Each read method returns a Query object that runs no
 * SQL until executed. On execute, it builds a binder from its own fields and runs fixed SQL under
 * a fixed numeric identifier, and a mapper turns each cursor row into a value. Every query kind is
 * tied to one of six listener lists kept here. After an insert, notifyQueries receives a lambda
 * that concatenates those lists so their queries are told the data changed. Inner query classes
 * use this instance's driver and lists, so they can only be created from an instance.
 */
package com.walletconnect.android.sdk.core.sdk;


import kotlin.collections.CollectionsKt;

import com.walletconnect.android.sdk.storage.data.dao.sync.Stores;
import com.walletconnect.android.sdk.storage.data.dao.sync.StoresQueries;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.squareup.sqldelight.db.SqlCursor;
import com.squareup.sqldelight.db.SqlDriver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class StoresQueriesImpl extends TransacterImpl implements StoresQueries {
   /**
    * Owning database; the insert reaches the six listener lists through it when building the
    * notification list.
    */
   public final AndroidCoreDatabaseImpl database;
   /**
    * Runs every statement here and is also handed to TransacterImpl.
    */
   public final SqlDriver driver;
   /**
    * Each list is passed to the Query constructor of one query kind and is what notifyQueries
    * walks after an insert. CopyOnWriteArrayList iterates over a snapshot, so changes to a list
    * during notification do not throw ConcurrentModificationException.
    */
   public final List<Query<?>> getStoresByAccountId;
   public final List<Query<?>> getStoreIdByAccountIdAndName;
   public final List<Query<?>> getStoreTopicByAccountIdAndName;
   public final List<Query<?>> getStoreByTopic;
   public final List<Query<?>> getAllTopics;
   public final List<Query<?>> doesStoreNotExists;

   public StoresQueriesImpl(AndroidCoreDatabaseImpl database, SqlDriver driver) {
      // The superclass needs the driver before the null checks can run, because Java requires the
      // super call first.
      super(driver);
      Intrinsics.checkNotNullParameter(database, "database");
      Intrinsics.checkNotNullParameter(driver, "driver");
      this.database = database;
      this.driver = driver;
      // The lists start empty and the final fields are never reassigned, so Query objects and the
      // notification always see the same list objects.
      this.getStoresByAccountId = new CopyOnWriteArrayList<>();
      this.getStoreIdByAccountIdAndName = new CopyOnWriteArrayList<>();
      this.getStoreTopicByAccountIdAndName = new CopyOnWriteArrayList<>();
      this.getStoreByTopic = new CopyOnWriteArrayList<>();
      this.getAllTopics = new CopyOnWriteArrayList<>();
      this.doesStoreNotExists = new CopyOnWriteArrayList<>();
   }

   @Override
   public void insertOrAbortStore(
           String accountId,
           String name,
           String symKey,
           String topic
   ) {
      // Every argument is checked before any SQL runs, so a null throws without touching the
      // table.
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(symKey, "symKey");
      Intrinsics.checkNotNullParameter(topic, "topic");
      // INSERT OR ABORT makes a row that breaks a table constraint throw instead of being
      // replaced. In that case the exception leaves the method before the notification below runs.
      // The same numeric identifier is passed to notifyQueries.
      driver.execute(-1783935364, "INSERT OR ABORT INTO Stores(accountId, name, symKey, topic)\nVALUES (?, ?, ?, ?)", 4, new InsertOrAbortStoreBinder(accountId, name, symKey, topic));
      // Collects every query list of the Stores table so listeners are notified after the insert
      final class CombinedStoreQueries extends Lambda<List<? extends Query<?>>> implements Function0<List<? extends Query<?>>> {
         @Override
         public final List<Query<?>> invoke() {
            // Concatenates the six lists into one new list. Because this runs inside the lambda,
            // the lists are read only when notifyQueries calls invoke, not when the lambda is
            // created.
            List<Query<?>> plus = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(database.getStoresQueries().getGetStoreIdByAccountIdAndName$sdk_release(),
                    database.getStoresQueries().getGetStoreByTopic$sdk_release()),
                    database.getStoresQueries().getGetAllTopics$sdk_release()),
                    database.getStoresQueries().getGetStoresByAccountId$sdk_release()),
                    database.getStoresQueries().getGetStoreTopicByAccountIdAndName$sdk_release()),
                    database.getStoresQueries().getDoesStoreNotExists$sdk_release());
            return plus;
         }

         public CombinedStoreQueries() {
            super(0);
         }
      }
      // Must come after execute so that notified queries re-read a table that already contains the
      // new row.
      notifyQueries(-1783935364, new CombinedStoreQueries());
   }

   @Override
   public <T> Query<T> getStoreByTopic(String topic,
           Function5<? super Long, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
      // Both arguments are required; the caller's mapper decides the type T of each row.
      Intrinsics.checkNotNullParameter(topic, "topic");
      Intrinsics.checkNotNullParameter(mapper, "mapper");
      // Wraps the five-argument mapper in a cursor mapper that reads the columns by index and
      // null-checks them.
      return new GetStoreByTopicQuery<>(topic, new StoreByTopicMapper(mapper));
   }

   @Override
   public Query<Stores> getStoreByTopic(String topic) {
      Intrinsics.checkNotNullParameter(topic, "topic");
      // Uses StoreByTopicFactory, so a row (7, a, n, k, t) becomes new Stores(7, a, n, k, t).
      return getStoreByTopic(topic, StoreByTopicFactory.INSTANCE);
   }

   @Override
   public <T> Query<T> getStoresByAccountId(String accountId,
           Function5<? super Long, ? super String, ? super String, ? super String, ? super String, ? extends T> mapper) {
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(mapper, "mapper");
      // Yields one mapped value per Stores row whose accountId matches; an account with no stores
      // gives zero rows.
      return new GetStoresByAccountIdQuery<>(accountId, new StoresByAccountIdMapper(mapper));
   }

   @Override
   public Query<Stores> getStoresByAccountId(String accountId) {
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      // Delegates with the shared StoreByAccountIdFactory, so each row becomes a Stores object.
      return getStoresByAccountId(accountId, StoreByAccountIdFactory.INSTANCE);
   }

   @Override
   public Query<Long> getStoreIdByAccountIdAndName(String accountId, String name) {
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(name, "name");
      // Each matching row maps to its Long id; no match yields zero rows rather than null.
      return new GetStoreIdByAccountIdAndNameQuery<>(accountId, name, StoreIdMapper.INSTANCE);
   }

   @Override
   public Query<String> getStoreTopicByAccountIdAndName(String accountId, String name) {
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(name, "name");
      // Returns the topic column of rows matching both accountId and name; with no match the
      // result is empty.
      return new GetStoreTopicByAccountIdAndNameQuery<>(accountId, name, StoreTopicMapper.INSTANCE);
   }

   @Override
   public Query<Boolean> doesStoreNotExists(String accountId, String name) {
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(name, "name");
      // Always one row. It is true when no store has that account id and name, and false
      // otherwise. For example, after insertOrAbortStore(acc, n, k, t), the query for (acc, n)
      // yields false.
      return new DoesStoreNotExistsQuery<>(accountId, name, DoesStoreNotExistsMapper.INSTANCE);
   }

   @Override
   public Query<String> getAllTopics() {
      // Has no parameters, so it uses the library's Query factory instead of a custom class. It is
      // tied to the getAllTopics list, with the file name and label used for printing.
      return com.squareup.sqldelight.QueryKt.Query(-402681346, getAllTopics, driver, "Stores.sq", "getAllTopics", "SELECT topic\nFROM Stores", AllTopicsMapper.INSTANCE);
   }

   /**
    * These six accessors expose the listener lists to the inner query classes and, through the
    * database, to the post-insert notification.
    */
   public final List<Query<?>> getDoesStoreNotExists$sdk_release() {
      return doesStoreNotExists;
   }

   public final List<Query<?>> getGetAllTopics$sdk_release() {
      return getAllTopics;
   }

   public final List<Query<?>> getGetStoreByTopic$sdk_release() {
      return getStoreByTopic;
   }

   public final List<Query<?>> getGetStoreIdByAccountIdAndName$sdk_release() {
      return getStoreIdByAccountIdAndName;
   }

   public final List<Query<?>> getGetStoreTopicByAccountIdAndName$sdk_release() {
      return getStoreTopicByAccountIdAndName;
   }

   public final List<Query<?>> getGetStoresByAccountId$sdk_release() {
      return getStoresByAccountId;
   }

   /**
    * Inner class, so execute uses the enclosing driver and the constructor links the query to the
    * enclosing doesStoreNotExists list.
    */
   public final
   class DoesStoreNotExistsQuery<T> extends Query<T> {
      public final String accountId;
      public final String name;

      public DoesStoreNotExistsQuery(String accountId, String name, Function1<? super SqlCursor, ? extends T> mapper) {
         // The super call must come first, so the list and mapper reach Query before the null
         // checks below run.
         super(getDoesStoreNotExists$sdk_release(), mapper);
         Intrinsics.checkNotNullParameter(accountId, "accountId");
         Intrinsics.checkNotNullParameter(name, "name");
         Intrinsics.checkNotNullParameter(mapper, "mapper");
         this.accountId = accountId;
         this.name = name;
      }

      public final String getAccountId() {
         return accountId;
      }

      public final String getName() {
         return name;
      }

      @Override
      public SqlCursor execute() {
         // A fresh binder is built per execute from this query's accountId and name. LIMIT 1 stops
         // the inner scan at the first match.
         return driver.executeQuery(544412502, "SELECT NOT EXISTS (\n    SELECT 1\n    FROM Stores\n    WHERE accountId = ? AND name = ?\n    LIMIT 1\n)", 2, new DoesStoreNotExistsBinder(this));
      }

      @Override
      public String toString() {
         // The label combines the .sq file name with the query name.
         return "Stores.sq:doesStoreNotExists";
      }
   }

   /**
    * Inner query for stores with a given topic; it is tied to the getStoreByTopic listener list.
    */
   public final
   class GetStoreByTopicQuery<T> extends Query<T> {
      public final String topic;

      public GetStoreByTopicQuery(String topic, Function1<? super SqlCursor, ? extends T> mapper) {
         // The list and mapper go to Query first, as the super call must precede the checks.
         super(getGetStoreByTopic$sdk_release(), mapper);
         Intrinsics.checkNotNullParameter(topic, "topic");
         Intrinsics.checkNotNullParameter(mapper, "mapper");
         this.topic = topic;
      }

      public final String getTopic() {
         return topic;
      }

      @Override
      public SqlCursor execute() {
         // Returns all five columns in the order the StoreByTopicMapper reads them; several rows
         // can come back if more than one store shares the topic.
         return driver.executeQuery(-556632962, "SELECT id, accountId, name, symKey, topic\nFROM Stores\nWHERE topic = ?", 1, new GetStoreByTopicBinder(this));
      }

      @Override
      public String toString() {
         return "Stores.sq:getStoreByTopic";
      }
   }

   /**
    * Inner query that looks up store ids by account id and name; it is tied to the
    * getStoreIdByAccountIdAndName list.
    */
   public final
   class GetStoreIdByAccountIdAndNameQuery<T> extends Query<T> {
      public final String accountId;
      public final String name;

      public GetStoreIdByAccountIdAndNameQuery(String accountId, String name, Function1<? super SqlCursor, ? extends T> mapper) {
         // The super call must come first, so the list and mapper reach Query before the null
         // checks.
         super(getGetStoreIdByAccountIdAndName$sdk_release(), mapper);
         Intrinsics.checkNotNullParameter(accountId, "accountId");
         Intrinsics.checkNotNullParameter(name, "name");
         Intrinsics.checkNotNullParameter(mapper, "mapper");
         this.accountId = accountId;
         this.name = name;
      }

      public final String getAccountId() {
         return accountId;
      }

      public final String getName() {
         return name;
      }

      @Override
      public SqlCursor execute() {
         // The binder reads accountId and name from this query at execute time, binding them in
         // WHERE-clause order.
         return driver.executeQuery(-592408826, "SELECT id\nFROM Stores\nWHERE accountId = ? AND name = ?", 2, new GetStoreIdBinder(this));
      }

      @Override
      public String toString() {
         return "Stores.sq:getStoreIdByAccountIdAndName";
      }
   }

   /**
    * Inner query that looks up store topics by account id and name; it is tied to the
    * getStoreTopicByAccountIdAndName list.
    */
   public final
   class GetStoreTopicByAccountIdAndNameQuery<T> extends Query<T> {
      public final String accountId;
      public final String name;

      public GetStoreTopicByAccountIdAndNameQuery(String accountId, String name, Function1<? super SqlCursor, ? extends T> mapper) {
         // The super call precedes the null checks, as Java requires.
         super(getGetStoreTopicByAccountIdAndName$sdk_release(), mapper);
         Intrinsics.checkNotNullParameter(accountId, "accountId");
         Intrinsics.checkNotNullParameter(name, "name");
         Intrinsics.checkNotNullParameter(mapper, "mapper");
         this.accountId = accountId;
         this.name = name;
      }

      public final String getAccountId() {
         return accountId;
      }

      public final String getName() {
         return name;
      }

      @Override
      public SqlCursor execute() {
         // Selects only the topic column, which StoreTopicMapper reads at index 0.
         return driver.executeQuery(527432486, "SELECT topic\nFROM Stores\nWHERE accountId = ? AND name = ?", 2, new GetStoreTopicBinder(this));
      }

      @Override
      public String toString() {
         return "Stores.sq:getStoreTopicByAccountIdAndName";
      }
   }

   /**
    * Inner query returning every store of one account; it is tied to the getStoresByAccountId
    * list.
    */
   public final
   class GetStoresByAccountIdQuery<T> extends Query<T> {
      public final String accountId;

      public GetStoresByAccountIdQuery(String accountId, Function1<? super SqlCursor, ? extends T> mapper) {
         // The list and mapper reach Query before the account id is checked, as Java requires.
         super(getGetStoresByAccountId$sdk_release(), mapper);
         Intrinsics.checkNotNullParameter(accountId, "accountId");
         Intrinsics.checkNotNullParameter(mapper, "mapper");
         this.accountId = accountId;
      }

      public final String getAccountId() {
         return accountId;
      }

      @Override
      public SqlCursor execute() {
         // Selects all five columns in the order StoresByAccountIdMapper reads them; one row is
         // returned per store of the account.
         return driver.executeQuery(454183256, "SELECT id, accountId, name, symKey, topic\nFROM Stores\nWHERE accountId = ?", 1, new GetStoresByAccountIdBinder(this));
      }

      @Override
      public String toString() {
         return "Stores.sq:getStoresByAccountId";
      }
   }
}
