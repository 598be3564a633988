package app.goal

import com.fenmetix.crypto.portfolio_v2.model.GoalInfoActionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import format.Formatter
import java.util.Locale

/**
 * Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel (publishGoalInfo): the goal card of the Portfolio tab from the user's goal and what the portfolios are
 * worth now: progress towards the goal's amount, reached at 100%; a placeholder card doesn't animate; with
 * nothing held the card offers to connect a portfolio, a reached goal offers a new one.
 */
class GoalInfoModelMapper {
    fun map(total: Double, goal: UserGoalLorreVikModel, isPlaceholder: Boolean, isUnlimitedAccess: Boolean): PortfolioGoalInfoModel {
        // an exit strategy without a goal: a card with no amount to reach
        val userGoal = goal.userGoal ?: UserGoalModel(0.0, "USD")
        val progress = if (userGoal.amount > 0) (total / userGoal.amount).coerceIn(0.0, 1.0).toFloat() else 0f
        val reached = userGoal.amount > 0 && total >= userGoal.amount
        val formattedGoal = String.format(Locale.US, "%s %,.2f", userGoal.currency, userGoal.amount)
        return PortfolioGoalInfoModel(
            title = formattedGoal,
            description = Formatter.formatPercent(progress * 100.0, true),
            userGoalModel = userGoal,
            formattedGoal = formattedGoal,
            progress = progress,
            formattedProgress = String.format(Locale.US, "%.0f%%", progress * 100),
            showConnectPortfolio = total <= 0.0,
            showShare = reached && userGoal.shareUrl != null,
            actionTitle = "",
            balancesFlipped = false,
            goalReached = reached,
            actionType = if (reached) GoalInfoActionType.NEW_GOAL else GoalInfoActionType.ALL_PORTFOLIOS_LINKED,
            animateValue = !isPlaceholder,
            fullFillColor = 0,
            icDots = 0,
            bgGradient = 0,
            bgCircleGradient = 0,
        )
    }
}
