package tb

import com.fenmetix.crypto.models.Coin
import io.realm.Realm

/** Coins stored on the device. */
object CoinRepository {
    /** The stored coin with this identifier, null when there is none. */
    @JvmStatic
    fun getCoin(identifier: String?): Coin? {
        if (identifier == null) return null
        return Realm.getDefaultInstance().use { realm ->
            realm.where(Coin::class.java).equalTo("identifier", identifier).findFirst()?.let { realm.copyFromRealm(it) }
        }
    }
}
