/*
 * Loads connection portfolio data on the IO dispatcher, then passes it to an async transaction on
 * the default Realm instance, which is closed when the block ends.
 */
package app.coroutine2

import app.holders.RealmTransaction
import io.realm.Realm
import kotlinx.coroutines.withContext

suspend fun MainViewModel.realmPortfolioSaver() {
    val result = withContext(dispatcher.getIO()) { connectionPortfolioLoader() }
    with(Realm.getDefaultInstance()) {
        use { instance ->
            instance.executeTransactionAsync(
                RealmTransaction(
                    result,
                    6
                )
            )
        }
    }
}
