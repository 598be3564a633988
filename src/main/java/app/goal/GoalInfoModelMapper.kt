package app.goal

import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import format.Formatter
import java.util.Locale

/**
 * The goal card of the Portfolio tab (app.portfolio3.PortfolioViewModel.publishGoalInfo) from the user's goal and
 * what the portfolios are worth: progress towards the goal's amount, reached at 100%; a placeholder card doesn't
 * animate; with nothing held the card offers to connect a portfolio. A GoalInfoModel, as
 * PortfolioFragmentHandler kinds 6 and 23 take the mapped goal.
 */
class GoalInfoModelMapper {
    fun map(total: Double, goal: UserGoalLorreVikModel, isPlaceholder: Boolean, isUnlimitedAccess: Boolean): GoalInfoModel {
        // an exit strategy without a goal: a card with no amount to reach
        val userGoal = goal.userGoal ?: UserGoalModel(0.0, "USD")
        val progress = if (userGoal.amount > 0) (total / userGoal.amount).coerceIn(0.0, 1.0).toFloat() else 0f
        val reached = userGoal.amount > 0 && total >= userGoal.amount
        val formattedGoal = String.format(Locale.US, "%s %,.2f", userGoal.currency, userGoal.amount)
        // The exit strategy's coins it doesn't cover yet are the header's badge (as on the exit strategy's page)
        val newCoins = goal.lorreVik?.newCoinsCount ?: 0
        return GoalInfoModel(
            title = formattedGoal,
            description = Formatter.formatPercent(progress * 100.0, true),
            userGoalModel = goal,
            formattedGoal = formattedGoal,
            // in percent, as the goal's progress bars (GradientProgressBar) take it
            progress = progress * 100f,
            formattedProgress = String.format(Locale.US, "%.0f%%", progress * 100),
            showConnectPortfolio = total <= 0.0,
            actionTitle = "",
            showShare = reached && userGoal.shareUrl != null,
            balancesFlipped = false,
            goalReached = reached,
            animateValue = !isPlaceholder,
            badgeCount = newCoins.takeIf { it > 0 },
            badgeCountText = if (newCoins > 0) "+$newCoins" else null,
            showBadge = newCoins > 0,
            isPlaceholder = isPlaceholder,
            fullFillColor = android.graphics.Color.parseColor("#FF3FB950"),
            icDots = com.fenmetix.crypto.R.drawable.passcode_dot,
            bgGradient = com.fenmetix.crypto.R.drawable.bg_gradient_chart_highlight,
            bgCircleGradient = com.fenmetix.crypto.R.drawable.bg_gradient_chart_highlight,
        )
    }
}
