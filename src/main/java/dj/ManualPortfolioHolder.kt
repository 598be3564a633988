package dj

import com.fenmetix.crypto.models_kt.PortfolioKt

/** How many portfolios the user has, and how many of them are manual (from the last list loaded). */
object ManualPortfolioHolder {
    private var portfolioCount = 0L
    private var manualCount = 0L

    fun update(portfolios: List<PortfolioKt>) {
        portfolioCount = portfolios.size.toLong()
        manualCount = portfolios.count { it.isManual }.toLong()
    }

    fun getPortfolioCount(): Long = portfolioCount

    fun manualCount(): Long = manualCount
}
