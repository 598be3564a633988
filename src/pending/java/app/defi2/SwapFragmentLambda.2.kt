// The rest of app.defi2.SwapFragmentLambda (kinds 0, 10 and 12 are built: the two info sheets and the rates sheet;
// so are 6, the review button's state, 9, the review's cancel, 2 and 3, the to-coin view's worth and amount,
// 1, 4, 5 and 13, its loading state, the quote row and the to-coin list, and 8, the to-coin view's input
// switched on or off). These kinds wait: 7 for DefiReviewFragment's six-argument constructor
// (ReviewCallback, app.news.DialogIcon) and DefiReviewViewModel's
// priceChanged/priceChangedLiveData/reviewLiveData/resourceProvider (the built SyviNixFragment shows the review from
// reviewModel itself); 11 for SwapViewModel's fromCoinPrice/toCoinPrice, coins, userSelectedRate, mutable*LiveData,
// updateFromCoinInfo/updateToCoinInfo/updateFromAmount/updateToAmount, quote, updateSwapButton, updateRates (the built
// switch runs SwapViewModel.switchCoins); else for updateRates(shouldShowLoading), a kind no built screen constructs.
            7 -> {
                val reviewModel = p1 as DefiReviewModel
                val fragments = fragment.childFragmentManager.fragments
                val defiReviewFragment = fragments.find { CommonUtils.isFragmentNamed(it, "DefiReviewFragment") } as? DefiReviewFragment
                // An open review dialog is refreshed in place, otherwise a new one is shown
                if (defiReviewFragment != null) {
                    val reviewViewModel = defiReviewFragment.viewModel
                    // With no previous review model the current price counts as zero, so the
                    // comparison can never report a drop.
                    val currentPrice = reviewViewModel.reviewModel?.toPrice ?: BigDecimal.ZERO
                    val resourceProvider = reviewViewModel.resourceProvider
                    // A quote whose toPrice is lower than the one already shown is treated as a
                    // price drop: the dialog is flagged and told through priceChangedLiveData
                    // rather than silently updated.
                    if (currentPrice.compareTo(reviewModel.toPrice) > 0) {
                        reviewViewModel.reviewModel = reviewModel
                        reviewViewModel.priceChanged = true
                        // The button text is set on the new model after it was assigned, so the
                        // dialog sees the changed label through the same reference.
                        reviewModel.buttonText = resourceProvider.getString(2132020604)
                        reviewViewModel.reviewModel?.let { reviewViewModel.priceChangedLiveData.l(it) }
                    } else {
                        reviewViewModel.reviewModel = reviewModel
                        // Once a drop has been flagged it stays flagged; later quotes keep the
                        // changed-price label and are not pushed through reviewLiveData.
                        if (reviewViewModel.priceChanged) {
                            reviewModel.buttonText = resourceProvider.getString(2132020604)
                        } else {
                            reviewViewModel.reviewLiveData.l(reviewModel)
                        }
                    }
                } else {
                    fragment.viewModel.let {
                        // The fee is reported only in USD; a missing gas price or USD entry sends
                        // a null value.
                        val fee = it.gasPrice?.price?.get("USD")?.toString()
                        AnalyticsTracker.dispatchEvent(
                            "swap_review_clicked",
                            false,
                            true,
                            false,
                            AnalyticsParam("from_coin", it.getFromCoin()?.coin?.identifier),
                            AnalyticsParam("from_amount", it.fromAmount.toPlainString()),
                            AnalyticsParam("to_coin", it.getToCoin()?.coin?.identifier),
                            AnalyticsParam("to_amount", it.toAmount.toPlainString()),
                            AnalyticsParam("transaction_fee", fee),
                            AnalyticsParam("network", it.portfolio?.blockchain),
                            AnalyticsParam("connection_id", it.selectedPortfolio()?.connectionModel?.id),
                            AnalyticsParam("source", it.source)
                        )
                    }
                    // This dialog's dismiss callback is case 9 of this class, so closing the
                    // review either dismisses this fragment or clears the pending swap and stops
                    // quote refreshing.
                    DefiReviewFragment(
                        reviewModel,
                        SwapFragmentLambda(fragment, 9),
                        ReviewCallback(fragment, 0),
                        DialogIcon(15),
                        ReviewCallback(fragment, 1),
                        ReviewCallback(fragment, 2)
                    ).showDialogFragment(fragment.childFragmentManager)
                }
            }
            11 -> {
                val it = p1 as View
                // Swaps the from and to sides
                fragment.viewModel.let {
                    // Swapping needs both sides selected; with either coin missing nothing
                    // changes.
                    if (it.fromCoinLiveData.value == null) {
                        return@let
                    } else if (it.toCoinLiveData.value == null) {
                        return@let
                    } else {
                        // Any rate the user picked belonged to the old direction, so it is dropped
                        // and the swap button disabled until new rates load.
                        it.userSelectedRate = null
                        it.swapEnabledLiveData.l(false)
                        // The previous output amount becomes the new input amount.
                        it.fromAmount = it.toAmount
                        val swap = it.fromCoinPrice
                        it.fromCoinPrice = it.toCoinPrice
                        it.toCoinPrice = swap
                        // The from coin is read before the live data is overwritten; reading it
                        // after would return the new value and both sides would end up the same.
                        val fromCoin = it.getFromCoin()
                        // The to coin is looked up again in the coin list so the from side gets
                        // that entry, falling back to the current to coin when the list lacks it.
                        val coin = it.coins.find { coin -> coin.coin.identifier == it.getToCoin()?.coin?.identifier } ?: it.toCoinLiveData.value
                        it.mutableFromCoinLiveData.l(coin)
                        it.mutableToCoinLiveData.l(fromCoin)
                        it.updateFromCoinInfo()
                        it.updateToCoinInfo()
                        it.updateFromAmount()
                        it.updateToAmount()
                        // The old quote is cleared before the button and rates update so neither
                        // uses a quote for the old direction.
                        it.quote = null
                        it.updateSwapButton()
                        it.updateRates(resetSwapItem = true)
                    }
                }
            }
            else -> {
                // Every other index is expected to carry Unit and just reloads rates with the
                // loading state shown.
                p1 as Unit
                fragment.viewModel.updateRates(shouldShowLoading = true)
            }
