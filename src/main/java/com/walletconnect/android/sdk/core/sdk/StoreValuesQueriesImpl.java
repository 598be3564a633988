/*
 * Implements StoreValues reads and writes on top of a SqlDelight driver. Each write method runs a
 * statement through the driver with a binder object, then notifies the registered read queries,
 * because inserts, updates and deletes can all change what the three reads return. Read methods
 * return Query objects that hold their parameters and a row mapper; each query runs its SQL only
 * when executed and binds its parameters at that moment. The three listener lists are shared
 * state: queries are attached to them through the Query constructor, and writes look them up so
 * listeners re-run.
 */
package com.walletconnect.android.sdk.core.sdk;

import kotlin.collections.CollectionsKt;

import com.walletconnect.android.sdk.storage.data.dao.sync.GetStoreValueByStoreIdAndKey;
import com.walletconnect.android.sdk.storage.data.dao.sync.GetStoreValuesByStoreId;
import com.walletconnect.android.sdk.storage.data.dao.sync.StoreValuesQueries;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.squareup.sqldelight.db.SqlCursor;
import com.squareup.sqldelight.db.SqlDriver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class StoreValuesQueriesImpl extends TransacterImpl implements StoreValuesQueries {
    public final AndroidCoreDatabaseImpl database;
    public final SqlDriver driver;
    /**
     * There is one list per read statement, and Query instances from the inner classes are
     * attached to these. A CopyOnWriteArrayList lets the list change while a notification iterates
     * over it.
     */
    public final List<Query<?>> getStoreValuesByStoreId;
    public final List<Query<?>> getStoreValueByStoreIdAndKey;
    public final List<Query<?>> doesStoreValueNotExists;

    public StoreValuesQueriesImpl(final AndroidCoreDatabaseImpl database, final SqlDriver driver) {
        super(driver);
        this.database = database;
        this.driver = driver;
        this.getStoreValuesByStoreId = new CopyOnWriteArrayList();
        this.getStoreValueByStoreIdAndKey = new CopyOnWriteArrayList();
        this.doesStoreValueNotExists = new CopyOnWriteArrayList();
    }

    @Override
    public void deleteStoreValue(final long storeId, final String key) {
        // Deletes the rows matching both storeId and key; a pair with no row simply affects
        // nothing, and the notification below still runs. The same identifier is passed to execute
        // and to notifyQueries.
        this.driver.execute(845266269, "DELETE FROM StoreValues\nWHERE storeId = ? AND key = ?", 2, new DeleteStoreValueBinder(storeId, key));
        // queries reading StoreValues that must be refreshed after the change
        final Function0<List<Query<?>>> listener
                = () -> CollectionsKt.plus(CollectionsKt.plus(this.database.getStoreValuesQueries().getGetStoreValueByStoreIdAndKey$sdk_release(),
                        this.database.getStoreValuesQueries().getDoesStoreValueNotExists$sdk_release()),
                        this.database.getStoreValuesQueries().getGetStoreValuesByStoreId$sdk_release());
        // notifyQueries receives a function rather than a list, so the lists are gathered only
        // when TransacterImpl calls it. They are read from the database's StoreValuesQueries
        // instance and joined into one list covering all three reads.
        this.notifyQueries(845266269, listener);
    }

    @Override
    public <T> Query<T> getStoreValueByStoreIdAndKey(final long storeId, final String key, final Function3<? super String, ? super String, ? super Long, ? extends T> mapper) {
        // The caller's mapper receives key, value and timestamp for each row; it is wrapped so the
        // query can feed it from a cursor.
        return new GetStoreValueByStoreIdAndKeyQuery<>(storeId, key, new GetStoreValueByStoreIdAndKeyMapper(mapper));
    }

    @Override
    public <T> Query<T> getStoreValuesByStoreId(final long storeId, final Function3<? super String, ? super String, ? super Long, ? extends T> mapper) {
        return new GetStoreValuesByStoreIdQuery<>(storeId, new GetStoreValuesByStoreIdMapper(mapper));
    }

    @Override
    public void insertOrAbortStoreValue(final long storeId, final String key, final String value$, final long timestamp) {
        // OR ABORT makes a constraint conflict abort this statement rather than replace or skip
        // the existing row; the binder supplies the four values in column order.
        this.driver.execute(-1005312062, "INSERT OR ABORT INTO StoreValues(storeId, key, value, timestamp)\nVALUES (?, ?, ?, ?)", 4, new InsertOrAbortStoreValueBinder(storeId, key, value$, timestamp));
        // queries reading StoreValues that must be refreshed after the change
        final Function0<List<Query<?>>> listener
                = () -> CollectionsKt.plus(CollectionsKt.plus(this.database.getStoreValuesQueries().getGetStoreValueByStoreIdAndKey$sdk_release(),
                        this.database.getStoreValuesQueries().getDoesStoreValueNotExists$sdk_release()),
                        this.database.getStoreValuesQueries().getGetStoreValuesByStoreId$sdk_release());
        this.notifyQueries(-1005312062, listener);
    }

    @Override
    public void updateStoreValue(final String value$, final long timestamp, final long storeId, final String key) {
        // Changes the value and timestamp of the row matching storeId and key; this method's
        // parameter order follows the SQL, with the SET values first.
        this.driver.execute(1082434299, "UPDATE OR ABORT StoreValues\nSET value = ?, timestamp = ?\nWHERE storeId = ? AND key = ?", 4, new UpdateStoreValueBinder(value$, timestamp, storeId, key));
        // queries reading StoreValues that must be refreshed after the change
        final Function0<List<Query<?>>> listener
                = () -> CollectionsKt.plus(CollectionsKt.plus(this.database.getStoreValuesQueries().getGetStoreValueByStoreIdAndKey$sdk_release(),
                        this.database.getStoreValuesQueries().getDoesStoreValueNotExists$sdk_release()),
                        this.database.getStoreValuesQueries().getGetStoreValuesByStoreId$sdk_release());
        this.notifyQueries(1082434299, listener);
    }

    @Override
    public Query<GetStoreValueByStoreIdAndKey> getStoreValueByStoreIdAndKey(long storeId, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Uses the stock creator, so each row becomes a GetStoreValueByStoreIdAndKey object.
        return this.getStoreValueByStoreIdAndKey(storeId, key, GetStoreValueByStoreIdAndKeyCreator.INSTANCE);
    }

    @Override
    public Query<GetStoreValuesByStoreId> getStoreValuesByStoreId(long storeId) {
        // No null check is needed here because the only argument is a primitive long.
        return this.getStoreValuesByStoreId(storeId, GetStoreValuesByStoreIdCreator.INSTANCE);
    }

    @Override
    public Query<Boolean> doesStoreValueNotExists(long storeId, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Unlike the two reads above, this one takes no caller mapper and always yields a Boolean
        // through the shared mapper.
        return new DoesStoreValueNotExistsQuery<>(storeId, key, DoesStoreValueNotExistsMapper.INSTANCE);
    }

    /**
     * Exposed so the write listeners can collect the registered queries.
     */
    public final List<Query<?>> getDoesStoreValueNotExists$sdk_release() {
        return this.doesStoreValueNotExists;
    }

    public final List<Query<?>> getGetStoreValueByStoreIdAndKey$sdk_release() {
        return this.getStoreValueByStoreIdAndKey;
    }

    public final List<Query<?>> getGetStoreValuesByStoreId$sdk_release() {
        return this.getStoreValuesByStoreId;
    }

    /**
     * Query for whether a (storeId, key) pair is absent; it is attached to the
     * doesStoreValueNotExists list, so any of the three writes marks it for a re-run.
     */
    public final class DoesStoreValueNotExistsQuery<T> extends Query<T> {
        public final long storeId;
        public final String key;

        public DoesStoreValueNotExistsQuery(final long storeId, final String key, final Function1<? super SqlCursor, ? extends T> mapper) {
            super(StoreValuesQueriesImpl.this.getDoesStoreValueNotExists$sdk_release(), mapper);
            this.storeId = storeId;
            this.key = key;
        }

        @Override
        public SqlCursor execute() {
            // LIMIT 1 inside NOT EXISTS stops at the first match; the result is one row with one
            // column, which holds 1 when nothing matches.
            return StoreValuesQueriesImpl.this.driver.executeQuery(-942421980,
                    "SELECT NOT EXISTS (\n    SELECT 1\n    FROM StoreValues\n    WHERE storeId = ? AND key = ?\n    LIMIT 1\n)",
                    2, new DoesStoreValueNotExistsBinder(this));
        }

        public final String getKey() {
            return this.key;
        }

        public final long getStoreId() {
            return this.storeId;
        }

        @Override
        public String toString() {
            // Returns a fixed label naming the statement, not the bound values.
            return "StoreValues.sq:doesStoreValueNotExists";
        }
    }

    /**
     * Query for the row with a given storeId and key; it selects key, value and timestamp in the
     * column order the mapper reads.
     */
    public final class GetStoreValueByStoreIdAndKeyQuery<T> extends Query<T> {
        public final long storeId;
        public final String key;

        public GetStoreValueByStoreIdAndKeyQuery(final long storeId, final String key, final Function1<? super SqlCursor, ? extends T> mapper) {
            super(StoreValuesQueriesImpl.this.getGetStoreValueByStoreIdAndKey$sdk_release(), mapper);
            this.storeId = storeId;
            this.key = key;
        }

        @Override
        public SqlCursor execute() {
            return StoreValuesQueriesImpl.this.driver.executeQuery(-1930579383,
                    "SELECT key, value, timestamp\nFROM StoreValues\nWHERE storeId = ? AND key = ?", 2,
                    new GetStoreValueByStoreIdAndKeyBinder(this));
        }

        public final String getKey() {
            return this.key;
        }

        public final long getStoreId() {
            return this.storeId;
        }

        @Override
        public String toString() {
            return "StoreValues.sq:getStoreValueByStoreIdAndKey";
        }
    }

    /**
     * Query for every row of one store, producing one mapped result per row; the result is empty
     * when the store has no rows.
     */
    public final class GetStoreValuesByStoreIdQuery<T> extends Query<T> {
        public final long storeId;

        public GetStoreValuesByStoreIdQuery(final long storeId, final Function1<? super SqlCursor, ? extends T> mapper) {
            super(StoreValuesQueriesImpl.this.getGetStoreValuesByStoreId$sdk_release(), mapper);
            this.storeId = storeId;
        }

        @Override
        public SqlCursor execute() {
            // Only the store id is bound, so all keys of that store are returned, in whatever
            // order SQLite yields, since there is no ORDER BY.
            return StoreValuesQueriesImpl.this.driver.executeQuery(-192632490,
                    "SELECT key, value, timestamp\nFROM StoreValues\nWHERE storeId = ?", 1,
                    new GetStoreValuesByStoreIdBinder(this));
        }

        public final long getStoreId() {
            return this.storeId;
        }

        @Override
        public String toString() {
            return "StoreValues.sq:getStoreValuesByStoreId";
        }
    }
}
