package app.cache

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * The Realm column copies of the R8-merged [BundleMapper] (kinds 0–15), split out of it so the
 * schema migration compiles without the rest of that grab-bag.
 */
class TempColumnCopy(val kind: Int) : RealmObjectSchema.Function {

    // Copies each migrated field into its temporary column.
    override fun apply(realmObject: DynamicRealmObject) {
        // Any kind outside 0–14 copies ntu. The getter and setter types must match each column's
        // type.
        when (kind) {
            0 -> realmObject.setDouble("percent_change_24h_temp", realmObject.getDouble("percent_change_24h"))
            1 -> realmObject.setDouble("percent_change_7d_temp", realmObject.getDouble("percent_change_7d"))
            2 -> realmObject.setDouble("coinScore_temp", realmObject.getDouble("coinScore"))
            3 -> realmObject.setDouble("coinScorePercent_temp", realmObject.getDouble("coinScorePercent"))
            4 -> realmObject.setInt("rank_temp", realmObject.getInt("rank"))
            5 -> realmObject.setDouble("volume_usd_24h_temp", realmObject.getDouble("volume_usd_24h"))
            6 -> realmObject.setDouble("market_cap_usd_temp", realmObject.getDouble("market_cap_usd"))
            7 -> realmObject.setDouble("available_supply_temp", realmObject.getDouble("available_supply"))
            8 -> realmObject.setDouble("total_supply_temp", realmObject.getDouble("total_supply"))
            9 -> realmObject.setBoolean("isFakeCoin_temp", realmObject.getBoolean("isFakeCoin"))
            10 -> realmObject.setBoolean("isCurrency_temp", realmObject.getBoolean("isCurrency"))
            11 -> realmObject.setBoolean("isCustomCoin_temp", realmObject.getBoolean("isCustomCoin"))
            12 -> realmObject.setDouble("liquidityScore_temp", realmObject.getDouble("liquidityScore"))
            13 -> realmObject.setDouble("developerScore_temp", realmObject.getDouble("developerScore"))
            14 -> realmObject.setDouble("communityScore_temp", realmObject.getDouble("communityScore"))
            else -> realmObject.setBoolean("ntu_temp", realmObject.getBoolean("ntu"))
        }
    }
}
