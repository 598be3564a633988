package tasks;

import io.realm.CompactOnLaunchCallback;
import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

/**
 * R8-merged class; the kinds the Realm set-up uses: 26 decides whether the Realm file is
 * compacted on launch, 27–29 copy a migrated Coin column into its temporary column (as
 * app.cache.BundleMapper does for the others).
 */
public final class RecyclerViewHost implements CompactOnLaunchCallback, RealmObjectSchema.Function {
    private final int kind;

    public RecyclerViewHost(int kind) {
        this.kind = kind;
    }

    // Compacts a file over 50 MB that is less than half used.
    @Override
    public boolean shouldCompact(long totalBytes, long usedBytes) {
        return totalBytes > 50L * 1024 * 1024 && (double) usedBytes / totalBytes < 0.5;
    }

    @Override
    public void apply(DynamicRealmObject realmObject) {
        switch (kind) {
            case 27:
                realmObject.setDouble("price_usd_temp", realmObject.getDouble("price_usd"));
                break;
            case 28:
                realmObject.setDouble("price_btc_temp", realmObject.getDouble("price_btc"));
                break;
            default:
                realmObject.setDouble("percent_change_1h_temp", realmObject.getDouble("percent_change_1h"));
                break;
        }
    }
}
