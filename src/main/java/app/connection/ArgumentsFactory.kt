package app.connection

import android.os.Bundle
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

// Missing from the first commit; written from its caller (app.callbacks2.CoinOverviewRunnable kind 3 makes a
// connection screen's fragment and sets its arguments from the connection type).

/** Makes a connection fragment's arguments for a connection type. */
fun interface ArgumentsFactory {
    fun createArguments(connectionType: ConnectionPortfolio.ConnectionTypes): Bundle?
}
