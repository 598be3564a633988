package app.analytics

import android.content.Context
import android.content.SharedPreferences

/**
 * TEMP core: the portfolio settings the portfolio screens read and write, kept in the app's one
 * settings file (utils.AppPreferences.authPrefs, "prefs.auth", which App.onCreate opens).
 */
object AppPreferences {
    val preferences: SharedPreferences get() = utils.AppPreferences.authPrefs
    val sharedPreferences: SharedPreferences get() = utils.AppPreferences.authPrefs

    @JvmStatic
    fun init(context: Context) {
        synchronized(utils.AppPreferences::class.java) {
            if (utils.AppPreferences.authPrefs == null) {
                utils.AppPreferences.authPrefs = context.getSharedPreferences("prefs.auth", Context.MODE_PRIVATE)
            }
        }
    }

    @JvmStatic fun getDefaultTab(): Int = utils.AppPreferences.getDefaultTab()
    @JvmStatic fun getSelectedPortfolioId(): String? = preferences.getString("selected_portfolio_id", null)
    @JvmStatic fun setSelectedPortfolioId(id: String?) = preferences.edit().putString("selected_portfolio_id", id).apply()
    @JvmStatic fun getSelectedSubPortfolioId(): String? = preferences.getString("selected_sub_portfolio_id", null)
    @JvmStatic fun setSelectedSubPortfolioId(id: String?) = preferences.edit().putString("selected_sub_portfolio_id", id).apply()
    @JvmStatic fun getSelectedPortfolioType(): String? = preferences.getString("selected_portfolio_type", null)
    @JvmStatic fun getPortfolioSelectionType(): String? = preferences.getString("portfolio_selection_type", null)
    @JvmStatic fun setPortfolioSelectionType(type: String?) = preferences.edit().putString("portfolio_selection_type", type).apply()
    @JvmStatic fun isHideBalance(): Boolean = preferences.getBoolean("hide_balance", false)
    @JvmStatic fun setHideBalance(hide: Boolean) = preferences.edit().putBoolean("hide_balance", hide).apply()
}
