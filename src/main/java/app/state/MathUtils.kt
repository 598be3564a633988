package app.state

/**
 * The process-wide flag (PortfolioFragmentHandler kind 23) that the exit strategy's badge hint
 * (LorreVikBadgeHintFragment) was shown in this process; the stored preference
 * "key_should_show_exit_strategy_badge__hint" keeps it across launches.
 */
object MathUtils {
    @JvmField
    var enterStrategyHintShown = false
}
