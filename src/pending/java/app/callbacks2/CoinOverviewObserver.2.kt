// The rest of app/callbacks2/CoinOverviewObserver.kt (kinds 4, 6, 7, 8, 9): they go back into its when (kind)
// as their classes land (updateCoinUi, AssetModel/DefiAdapter, CoinRecentActivityModel, showAddBuyAddActionList,
// coinExitPricesLiveData ...). Imports they use: app.actions.showAddBuyAddActionList, app.content.ContextDrawables.

            4 -> {
                val markets = p1 as List<AssetModel>?
                if (!markets.isNullOrEmpty()) {
                    fragment.binding.groupUnderlyingCoins.visibility = View.VISIBLE
                    val adapter = DefiAdapter(MultiTypeDiffCallback(0), 0)
                    fragment.binding.pricesList.adapter = adapter
                    // A divider decoration is added each time a non-empty list arrives, so
                    // repeated emissions stack extra decorations on the same list.
                    ContextDrawables.getDrawable(fragment.requireContext(), R.drawable.item_divider)
                        ?.let { divider ->
                            fragment.binding.pricesList.addItemDecoration(DividerItemDecoration(divider))
                        }
                    adapter.submitList(markets)
                }
            }
            6 -> {
                val recentActivity = p1 as List<CoinRecentActivityModel>
                fragment.binding.groupRecentActivity.visibility =
                    if (recentActivity.isEmpty()) View.GONE else View.VISIBLE

                fragment.updateRecentActivity(recentActivity)
                // The history receives a value derived from the same list that drives the
                // recent-activity section, so both stay in step.
                fragment.historyData.onHistoryChanged(Nm.q_2.q1(recentActivity))
            }
            7 -> {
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
                val item = p1 as LorreVikItemModel
                val viewModel = fragment.viewModel
                viewModel.coinExitPricesLiveData.l(item.coinExitPricesItemModel)
                // Marks the goal as changed so that the updated exit prices count as unsaved
                // edits.
                viewModel.goalState.hasChanges = true
            }
