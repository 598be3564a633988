// The rest of app/callbacks2/CoinOverviewActionHandler.kt (kinds 4, 7 and the default; kinds 2 and 8 stand there):
// they go back into its when (kind) as their classes land (resetItems/submitItems, HistoryCallbacks,
// historyAdapter, ...).
// Imports they use: app.di2.ChartInterval, app.portfolio.model.LoadingItem, adapters.HistoryCallbacks.

            4 -> {
                fragment.resetItems()
                val nav = fragment.viewModel.navigationStateView.value
                fragment.submitItems(nav ?: emptyList())
            }
            7 -> {
                (fragment.historyAdapter.value as HistoryCallbacks).notifyDataSetChanged()
                val vm = fragment.viewModel
                vm.buildUiState()
            }
            else -> {
                // The default kind returns a callbacks object built from handler kinds 12 and 13
                // instead of performing an action.
                return HistoryCallbacks(CoinOverviewHandler(fragment, 12), null, null, null, null, null, CoinOverviewHandler(fragment, 13))
            }
