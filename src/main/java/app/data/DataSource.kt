package app.data

import android.content.Context
import app.portfolio.PortfolioDTO
import com.google.gson.Gson

/** Local copy of the user's portfolios, kept so the last list survives a restart. */
class DataSource(context: Context, private val gson: Gson) {
    private val prefs = context.getSharedPreferences("portfolios_store", Context.MODE_PRIVATE)

    fun savePortfolios(list: List<PortfolioDTO>) {
        prefs.edit().putString("my_portfolios", gson.toJson(list)).apply()
    }

    fun savedPortfoliosJson(): String? = prefs.getString("my_portfolios", null)
}
