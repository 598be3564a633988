package app.coroutine2

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolioData

/**
 * Loads the connection portfolio entries and wraps each in ConnectionPortfolioData.
 */
internal suspend fun MainViewModel.connectionPortfolioLoader(): List<ConnectionPortfolioData> =
    userRepository.getPortfolioSupport().map {
        // Each portfolio entry becomes exactly one ConnectionPortfolioData, in the same order; an
        // empty result gives an empty list.
        ConnectionPortfolioData(
            it
        )
    }
