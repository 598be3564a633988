package realmdata

import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * Query results kept with the listener watching them (AddPortfolioViewModel), so the listener can be taken
 * off when the owner goes.
 */
class RealmResultsHolder<T>(
    val results: RealmResults<T>,
    val listener: RealmChangeListener<RealmResults<T>>?,
)
