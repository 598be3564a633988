package app.state

/**
 * pport s41: written from its caller, the first commit's PortfolioFragmentHandler kind 23 (in no file): the process-wide
 * flag that the exit strategy's badge hint (LorreVikBadgeHintFragment) was shown in this process; the stored preference
 * "key_should_show_exit_strategy_badge__hint" keeps it across launches.
 */
object MathUtils {
    @JvmField
    var enterStrategyHintShown = false
}
