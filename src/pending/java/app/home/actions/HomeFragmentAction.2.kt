// The rest of app.home.actions.HomeFragmentAction (home_markets_news s28): the mode for a String, the currency
// picked in the old home page's header. It waits for that page's view model (marketItem, marketSource: the
// pending com.fenmetix.crypto.home.old_home.home_page.HomeViewModel generation); the built home.main.HomeFragment
// has neither. Goes back into HomeFragmentAction's when as they compile, then this file is deleted.

            else -> {
                val query = param as String
                (fragment.binding.headerView as CurrencyActionView).setText(query)
                val viewModel = fragment.viewModel
                val marketItemData = viewModel.marketItem
                // Nothing is refreshed or republished while the live data holds no item.
                val marketItem = marketItemData.d() as MarketItem?
                if (marketItem != null) {
                    viewModel.marketSource.refresh(marketItem)
                    // The same item is set again after the refresh so observers receive it a
                    // second time.
                    marketItemData.l(marketItem)
                }
            }
