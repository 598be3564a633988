package app.analytics

import android.content.Context
import android.content.SharedPreferences

/** TEMP core: the app's stored settings the portfolio screens read and write. */
object AppPreferences {
    lateinit var preferences: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        if (!::preferences.isInitialized) preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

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
