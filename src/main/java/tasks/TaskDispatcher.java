package tasks;

import io.realm.CompactOnLaunchCallback;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

/**
 * Several small callbacks in one class; {@code kind} selects the behaviour.
 * The kinds the Realm set-up uses (26 compacts the file on launch, 27-29 copy a migrated Coin column into its
 * temporary column; RealmUtils and RealmSchemaMigration construct them) are built; the other kinds and
 * interfaces (library code R8 merged into the class) are in src/pending/java/tasks/TaskDispatcher.2.java.
 */
public final class TaskDispatcher implements
        CompactOnLaunchCallback,
                RealmObjectSchema.Function
        {

    /**
     * Each method switches on kind; any kind a method does not list falls to its default branch.
     */
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void apply(DynamicRealmObject object) {
        // Copies a column into its _temp counterpart; any kind other than 27 or 28 copies
        // percent_change_1h.
        switch (this.kind) {
            case 27:
                object.setDouble("price_usd_temp", object.getDouble("price_usd"));
                return;
            case 28:
                object.setDouble("price_btc_temp",
                        object.getDouble("price_btc"));
                return;
            default:
                object.setDouble("percent_change_1h_temp",
                        object.getDouble("percent_change_1h"));
                return;
        }
    }

    @Override
    public final boolean shouldCompact(long totalBytes, long usedBytes) {
        // Compacts only files over 10485760 bytes that are less than half used: 20971520 total
        // with 8388608 used gives 0.4 and compacts, exactly 10485760 never does. Short-circuiting
        // keeps totalBytes positive before the division.
        return totalBytes > 10485760 && (double) usedBytes / (double) totalBytes < 0.5;
    }
}
