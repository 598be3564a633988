package app.analytics

/**
 * The trading flags the open orders list reads from AppPreferences (an order row offers its actions only when trading
 * is switched on and an exchange is connected for it).
 * Both are off until the app stores them.
 */
fun AppPreferences.isTradingEnabled(): Boolean = getPrefs().getBoolean("KEY_TRADING_ENABLED", false)

fun AppPreferences.isTradingConnected(): Boolean = getPrefs().getBoolean("KEY_TRADING_CONNECTED", false)
