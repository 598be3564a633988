package app.holders

import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolioData
import io.realm.Realm
import io.realm.RealmObject

// The R8-merged holder's Realm transaction kinds are built (the currency selection, the upsert,
// and the connection list MainViewModel's start-up sync replaces); its model-file download (Facebook's
// on-device rate tables) and list-consumer kinds wait in RealmTransaction.2.kt.

/**
 * One callback object whose behaviour depends on mode. In execute, mode 0 stores the selected
 * currency symbols, mode 1 upserts each object one by one, and any other mode replaces all
 * ConnectionPortfolioData rows.
 */
class RealmTransaction(
    val `items`: List<*>,
    val mode: Int,
) : Realm.Transaction {
    /**
     * owner is not stored.
     */
    constructor(owner: Any?, items: List<*>, mode: Int) : this(items, mode)

    override fun execute(realm: Realm) { if (mode == 0) { val selectedList = `items` as List<CurrencyModel>; UserSettings.get().setCurrencies(selectedList.map { it.symbol }); return }
      if (mode == 1) { for (realmObject in `items` as List<RealmObject>) { realm.copyToRealmOrUpdate(realmObject) }; return }
      // Deleting first makes the result a full replacement, so connections missing from items do
      // not survive as stale rows.
      realm.delete(ConnectionPortfolioData::class.java)
        realm.copyToRealmOrUpdate(`items` as Iterable<RealmObject>)
    }
}
