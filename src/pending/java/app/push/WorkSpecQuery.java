/*
 * Runs a prepared Room query for WorkSpecDaoImpl as a Callable, with the mode field choosing the
 * work. Mode 0 works inside one transaction. It first collects each row's id and loads the tag and
 * progress lists for those ids through the owner, one batch each, then maps every row's columns
 * into a WorkSpec. Any other mode reads the first column of the first row as a boolean, with no
 * transaction. In both modes, when A1_2.c() returns non-null, a child object labelled for the Room
 * operation is created and gets m() on every exit path; finalize releases the query.
 */
package app.push;

import converters.WidgetUpdater;
import work.BackoffPolicy;
import work.Constraints;
import work.NetworkType;
import work.WorkData;
import work.WorkState;
import workutil.NetworkRequest;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.sentry.A1_2;
import io.sentry.A2;
import io.sentry.h0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import dbutil.LayoutUtils;

public final class WorkSpecQuery implements Callable {
    public final WorkSpecDaoImpl owner;
    public final int mode;
    public final RoomSQLiteQuery query;

    public WorkSpecQuery(WorkSpecDaoImpl workSpecDaoImpl, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.owner = workSpecDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                h0_2 span = A1_2.c();
                // childSpan is null when A1_2.c() returns null, and each later use checks for
                // that.
                h0_2 childSpan = span != null ? span.y("db.sql.room", "androidx.work.impl.model.WorkSpecDao") : null;
                WorkSpecDaoImpl workSpecDaoImpl = this.owner;
                RoomDatabase database = workSpecDaoImpl.database;
                // The id pass, the batched tag and progress loads and the row mapping all run
                // within this one transaction.
                database.beginTransaction();
                try {
                    Cursor cursor = LayoutUtils.query(database, this.query, true);
                    try {
                        HashMap map = new HashMap();
                        // Both maps get the same keys; a repeated id keeps its first list because
                        // containsKey skips re-creating it.
                        HashMap map2 = new HashMap();
                        // First pass only registers the ids whose related lists are loaded below.
                        while (cursor.moveToNext()) {
                            String string = cursor.getString(0);
                            if (!map.containsKey(string)) {
                                map.put(string, new ArrayList());
                            }
                            String string2 = cursor.getString(0);
                            if (!map2.containsKey(string2)) {
                                map2.put(string2, new ArrayList());
                            }
                        }
                        // Rewinding to before the first row lets the second loop visit every row
                        // again; without it moveToNext would already be past the end.
                        cursor.moveToPosition(-1);
                        workSpecDaoImpl.fetchTags(map);
                        workSpecDaoImpl.fetchProgress(map2);
                        // Sized to the row count, since each row adds exactly one WorkSpec.
                        ArrayList arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(0);
                            WorkState state = WidgetUpdater.intToState(cursor.getInt(1));
                            WorkData output = WorkData.fromBytes(cursor.getBlob(2));
                            int runAttemptCount = cursor.getInt(3);
                            int generation = cursor.getInt(4);
                            // Columns are read by fixed index, so the query must return them in
                            // this layout: 0 to 4 identity and run data, 5 to 13 constraints, 14
                            // to 22 timing and scheduling.
                            long initialDelay = cursor.getLong(14);
                            long intervalDuration = cursor.getLong(15);
                            long flexDuration = cursor.getLong(16);
                            BackoffPolicy backoffPolicy = WidgetUpdater.intToBackoffPolicy(cursor.getInt(17));
                            long backoffDelayDuration = cursor.getLong(18);
                            long lastEnqueueTime = cursor.getLong(19);
                            int periodCount = cursor.getInt(20);
                            long nextScheduleTimeOverride = cursor.getLong(21);
                            int stopReason = cursor.getInt(22);
                            NetworkType networkType = WidgetUpdater.intToNetworkType(cursor.getInt(5));
                            NetworkRequest networkRequest = WidgetUpdater.bytesToNetworkRequest(cursor.getBlob(6));
                            // Any nonzero integer counts as true, so 1 and 2 both give true.
                            boolean requiresCharging = cursor.getInt(7) != 0;
                            boolean requiresDeviceIdle = cursor.getInt(8) != 0;
                            boolean requiresBatteryNotLow = cursor.getInt(9) != 0;
                            boolean requiresStorageNotLow = cursor.getInt(10) != 0;
                            long contentUpdateDelay = cursor.getLong(11);
                            long maxContentDelay = cursor.getLong(12);
                            LinkedHashSet contentUriTriggers = WidgetUpdater.bytesToTriggers(cursor.getBlob(13));
                            // Tag and progress lists are looked up again by this row's id, so rows
                            // sharing an id share the same list objects.
                            arrayList.add(new WorkSpec(id, state, output, initialDelay, intervalDuration, flexDuration, new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay, contentUriTriggers), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, (ArrayList) map.get(cursor.getString(0)), (ArrayList) map2.get(cursor.getString(0))));
                        }
                        // Reached only when every row mapped without an exception; otherwise
                        // endTransaction ends the transaction without this mark.
                        database.setTransactionSuccessful();
                        if (childSpan != null) {
                            childSpan.b(A2.OK);
                        }
                        return arrayList;
                    } finally {
                        // This inner finally closes the cursor before the outer one ends the
                        // transaction.
                        cursor.close();
                    }
                } finally {
                    database.endTransaction();
                    if (childSpan != null) {
                        childSpan.m();
                    }
                }
            default:
                h0_2 currentSpan = A1_2.c();
                h0_2 querySpan = currentSpan != null ? currentSpan.y("db.sql.room", "androidx.work.impl.model.WorkSpecDao") : null;
                // A single query with no transaction, since only its first value is needed.
                Cursor resultCursor = LayoutUtils.query(this.owner.database, this.query, false);
                try {
                    // An empty result gives false; otherwise any nonzero first column gives true,
                    // so a value of 2 yields true.
                    if (!resultCursor.moveToFirst()) {
                        return Boolean.FALSE;
                    }
                    return Boolean.valueOf(resultCursor.getInt(0) != 0);
                } finally {
                    resultCursor.close();
                    if (querySpan != null) {
                        querySpan.m();
                    }
                }
        }
    }

    @Override
    public final void finalize() {
        // Both branches release the query identically, so it is released whatever the mode.
        switch (this.mode) {
            case 0:
                this.query.release();
                break;
            default:
                this.query.release();
                break;
        }
    }
}
