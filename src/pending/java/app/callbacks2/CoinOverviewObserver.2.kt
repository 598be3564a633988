// The rest of app/callbacks2/CoinOverviewObserver.kt (kinds 6, 7, 8, 9): they go back into its when (kind)
// as their classes land (CoinRecentActivityModel, showAddBuyAddActionList, coinExitPricesLiveData ...).
// Imports they use: app.actions.showAddBuyAddActionList.

            6 -> {
                // p1 is the recent-activity list; an empty list hides the whole recent-activity
                // group instead of showing an empty section.
                val recentActivity = p1 as List<CoinRecentActivityModel>
                fragment.binding.groupRecentActivity.visibility =
                    if (recentActivity.isEmpty()) View.GONE else View.VISIBLE

                // The fragment and its history data still get the list when it is empty, after the
                // visibility is set.
                fragment.updateRecentActivity(recentActivity)
                fragment.historyData.onHistoryChanged(Nm.q_2.q1(recentActivity))
            }
            7 -> {
               // Kinds 7 and 8 act alike: the buy-or-add chooser opens for the fragment's action
               // source, BUY leading to the crypto purchase and ADD to adding the coin to the
               // portfolio.
               fragment.requireActivity().showAddBuyAddActionList(fragment.actionSource) {
                   when (it) {
                       AddActionItem.BUY -> fragment.openBuyCrypto()
                       AddActionItem.ADD -> fragment.addCoinToPortfolio()
                   }
               }
            }
            8 -> {
                fragment.requireActivity().showAddBuyAddActionList(fragment.actionSource) {
                    when (it) {
                        AddActionItem.BUY -> fragment.openBuyCrypto()
                        AddActionItem.ADD -> fragment.addCoinToPortfolio()
                    }
                }
            }
            9 -> {
                // p1 is the tapped item; its exit prices go to the live data, then the goal state
                // is flagged as changed.
                val item = p1 as LorreVikItemModel
                val viewModel = fragment.viewModel
                viewModel.coinExitPricesLiveData.l(item.coinExitPricesItemModel)
                viewModel.goalState.hasChanges = true
            }
