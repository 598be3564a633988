// The rest of app/callbacks2/CoinOverviewActionHandler.kt (kinds 2, 3, 4, 5, 7, 8 and the default): they go back
// into its when (kind) as their classes land (findCoinDetailsFragment, LoadingItem, HistoryCallbacks, DispatchRunnable, ...).
// Imports they use: app.di2.ChartInterval, app.portfolio.model.LoadingItem, adapters.HistoryCallbacks.

            2 -> {
                val parent = fragment.findCoinDetailsFragment()
                // Nothing is refreshed when the fragment has no coin details parent.
                if (parent != null) {
                    parent.detailsViewModel().refresh()
                }
            }
            3 -> {
                val vm = fragment.viewModel
                // All setup is skipped until a coin is present.
                if (vm.currentCoin != null) {
                    val coinIdentifier = vm.coin.identifier
                    // A stored pair for this coin is copied out of Realm so it can be used and
                    // changed outside a transaction.
                    val obj = RealmUtils.findByIdentifier(PriveLia::class.java, coinIdentifier ?: "") as PriveLia?
                    if (obj != null) {
                        vm.priveLia = Realm.getDefaultInstance().copyFromRealm(obj)
                    }
                    // In average-price mode with no stored pair, a synthetic average pair is built
                    // from the coin and the currency settings.
                    if (vm.isAveragePrice() && vm.priveLia == null) {
                        val localizedName = vm.stringResource.getString(2132017449)
                        vm.priveLia = PriveLia.createAverage(localizedName, vm.coin, vm.currencySettings as UserSettings)
                    }
                    vm.errorState.value = vm.priveLia
                    ApiClient.instance.get("${ApiClient.baseUrl}v4/coins/underlying/${vm.coin.identifier}", ResponseCallback(vm, 0))
                    vm.loadJob?.cancel()
                    vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
                    vm.onCoinLoaded()
                    val old = vm.navigationState.value
                    // Re-assigning the same value re-emits it to observers; otherwise three
                    // loading rows are shown.
                    if (old != null) {
                        vm.navigationState.value = old
                    } else {
                        // Placeholder rows shown while loading
                        val items = ArrayList<LoadingItem>()
                        for (i in 0 until 3) {
                            items.add(LoadingItem(0))
                        }
                        vm.navigationState.value = items
                    }
                    if (vm.isRealCoin()) {
                        val state = vm.messageState
                        // An existing message is re-emitted and price shown; with none,
                        // showMessage(null) is called instead.
                        if (state.value != null) {
                            state.value = state.value
                            vm.priceState.value = true
                        } else {
                            vm.showMessage(null)
                        }
                    } else {
                        vm.priceState.value = false
                    }
                    vm.chartState.value = false
                    if (vm.holdingsByCurrency != null) {
                        vm.buildUiState()
                    }
                    vm.loadCoinDetails()
                    vm.loadCoinDescription()
                }
            }
            4 -> {
                fragment.resetItems()
                val nav = fragment.viewModel.navigationStateView.value
                fragment.submitItems(nav ?: emptyList())
            }
            5 -> {
                val vm = fragment.viewModel
                AnalyticsTracker.dispatchEvent("note_lets_try_clicked", false, true, false, AnalyticsParam("coin", vm.coin.identifier))
                fragment.binding.newsList.post(DispatchRunnable(fragment, 0))
            }
            7 -> {
                (fragment.historyAdapter.value as HistoryCallbacks).notifyDataSetChanged()
                val vm = fragment.viewModel
                vm.buildUiState()
            }
            8 -> {
                val vm = fragment.viewModel
                fragment.openCoinPage(vm.coin)
            }
            else -> {
                // The default kind returns a callbacks object built from handler kinds 12 and 13
                // instead of performing an action.
                return HistoryCallbacks(CoinOverviewHandler(fragment, 12), null, null, null, null, null, CoinOverviewHandler(fragment, 13))
            }
