package db

import io.realm.Realm
import io.realm.RealmObject

/** Lookups and writes of objects kept in the default Realm by their identifier. */
object RealmHelper {
    @JvmStatic
    fun <T : RealmObject> findById(clazz: Class<T>, identifier: String): T? =
        Realm.getDefaultInstance().where(clazz).equalTo("identifier", identifier).findFirst()

    @JvmStatic
    fun save(obj: RealmObject) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(obj) } }
    }

    @JvmStatic
    fun delete(obj: RealmObject) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { obj.deleteFromRealm() } }
    }
}
