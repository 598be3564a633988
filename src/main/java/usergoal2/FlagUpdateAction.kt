/*
 * A zero-argument action that sets the view model's hasPendingChange flag (true for type 0, false
 * for any other type) and then rebuilds what depends on it. It does nothing while
 * mutableSortedAssets holds null. The flag must change before refreshSummary and
 * updateSortedAssets run, because both read it.
 */
package usergoal2

class FlagUpdateAction(
    private val viewModel: LorreVikViewModel,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            ACTION_ENABLE_GTC -> {
                viewModel.mutableSortedAssets.value?.let {
                    viewModel.mutableActionTrigger.value = Unit
                    viewModel.hasPendingChange = true
                    viewModel.refreshSummary()
                    viewModel.updateSortedAssets()
                }
            }

            else -> {
                viewModel.mutableSortedAssets.value?.let {
                    viewModel.mutableActionTrigger.value = Unit
                    viewModel.hasPendingChange = false
                    viewModel.refreshSummary()
                    viewModel.updateSortedAssets()
                }
            }
        }
        return Unit
    }

    private companion object {
        const val ACTION_ENABLE_GTC = 0
    }
}
