/*
 * Asks the server whether the connection portfolio supports the given blockchain, using a GET on
 * the v7 support path built from the portfolio id and the chain slug. The coroutine suspends until
 * MultiWalletResponseCallback resumes it, and the result comes back untyped as Any.
 */
package app.portfolio6

import net.api.ApiClient
import repository.MultiWalletRepository
import responses.MultiWalletResponseCallback
import kotlin.coroutines.suspendCoroutine

class BlockchainSupportRequest(
    private val viewModel: FennoLiaViewModel,
    private val chainSlug: String
) {
    suspend fun load(): Any = run {
        val repo: MultiWalletRepository = viewModel.networkRepository
        val id = viewModel.connectionPortfolio.id
        suspendCoroutine<Any> { cont ->
            ApiClient.instance.get(
                "${ApiClient.baseUrl}v7/portfolios/support/$id/blockchains/$chainSlug",
                MultiWalletResponseCallback(repo, cont, 0)
            )
        }
    }
}
