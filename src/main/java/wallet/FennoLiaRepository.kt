package wallet

import app.holders.CurrencySettings
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import format.CurrencyFormatter

/**
 * Formats the exit-strategy portfolio's result line (LorreVikViewModel, the exit portfolio's listener and
 * PortfoliosMainFragmentAction; R8 merged other roles, not in the build, under this name): the worth at the exit
 * prices and how much of the strategy is done.
 */
class FennoLiaRepository(private val currencySettings: CurrencySettings) {

    /** [hidden]: balances hidden, the worth shows as stars; [flipped]: the line shows the completed share first. */
    fun formatExitResult(totalValue: Double, goal: UserGoalLorreVikModel, hidden: Boolean, flipped: Boolean): String {
        val worth = if (hidden) "*****" else CurrencyFormatter.formatPriceWithSign(totalValue, currencySettings.getCurrencyModel(null))
        val done = goal.lorreVik?.completePercent ?: 0f
        val share = String.format(java.util.Locale.US, "%.0f%%", done)
        return if (flipped) "$share · $worth" else "$worth · $share"
    }
}
