package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import app.analytics.AppPreferences
import kotlinx.parcelize.Parcelize

/**
 * Kinds of portfolio a connection makes, and the connection a multi_wallet_connection
 * ChooseFennoLiaCurrencyActivity is opened with: its blockchain tokens and the icon of a connection.
 */
@Parcelize
class ConnectionPortfolio(val blockchains: List<BlockchainToken>? = null) : Parcelable {
    enum class PortfolioType { EXCHANGE, WALLET }

    companion object {
        /** The connection's image for the current theme (as ActionPortfolioModel.getIconUrl). */
        fun getIconUrl(connectionId: String?): String =
            "https://static.fenmetix.app/portfolio_images/$connectionId" +
                (if (AppPreferences.isDarkTheme()) "_dark" else "_light") + ".png"
    }
}
