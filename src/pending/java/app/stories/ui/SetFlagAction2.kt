package app.stories.ui

/**
 * Type 0 clears the flag; every other type sets it, both with the same final argument of 2.
 */
class SetFlagAction2(
    val target: ImportPortfolioActionsFragment,
    val action: ImportAction,
    val type: Int
) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> ImportPortfolioActionsFragment.setFlag(target, action, false, 2)
            else -> ImportPortfolioActionsFragment.setFlag(target, action, true, 2)
        }
    }
}
