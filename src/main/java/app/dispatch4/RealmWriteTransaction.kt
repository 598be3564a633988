package app.dispatch4

import com.fenmetix.crypto.models_kt.Installation
import com.fenmetix.crypto.models_kt.User
import io.realm.Realm
import io.realm.RealmObject

/**
 * The Realm.Transaction kinds of the R8-merged [TaskDispatcher], split out of it so the writes the
 * start path needs compile without the rest of that grab-bag: 18 stores a [User], 19 an
 * [Installation], 20 an array of objects; any other kind deletes [target] when it is still valid.
 */
class RealmWriteTransaction(
    val target: Any?,
    val kind: Int,
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        when (kind) {
            18 -> {
                val user = target as User?
                if (user != null) {
                    // copyToRealmOrUpdate inserts the user or overwrites the row with the same
                    // primary key. A null user is skipped.
                    realm.copyToRealmOrUpdate<User?>(user)
                }
            }

            19 -> {
                val installation = target as Installation?
                if (installation != null) {
                    realm.copyToRealmOrUpdate<Installation?>(installation)
                }
            }

            20 -> {
                // Any null element in the array goes to copyToRealmOrUpdate unchanged, without a
                // null check.
                for (realmModel in target as Array<RealmObject?>) {
                    realm.copyToRealmOrUpdate<RealmObject?>(realmModel)
                }
            }

            else -> {
                val realmObject = target as RealmObject?
                if (realmObject != null && realmObject.isValid()) {
                    realmObject.deleteFromRealm()
                }
            }
        }
    }
}
