// The rest of app.defi2.SwapFragmentLambda (kinds 0, 10 and 12 are built: the two info sheets and the rates sheet;
// 6, the review button's state, and 9, the review's cancel, since s40; 2 and 3, the to-coin view's worth and amount,
// since s41). These kinds wait:
// 1, 8 and 13 for the to-coin view's loading state (setLoading), its editing (setEditable: no built listener takes an
// amount typed on the to side) and its click opening the coin list with EXTRA_KEY_IS_FROM false through selectCoinLauncher
// (the built sheet's coin list sets the from coin only);
// 4 and 5 for rateLayout's tvSyviNixRate, ivSyviNixRateLogo, tvSyviNixCsFee, layoutSyviNixPremium, groupRateValues and
// groupRateLoaders (the built LayoutSyviNixActionsBinding holds the rate title, fee title, fee row and premium button);
// 7 for DefiReviewFragment's six-argument constructor (ReviewCallback, app.news.DialogIcon) and DefiReviewViewModel's
// priceChanged/priceChangedLiveData/reviewLiveData/resourceProvider (the built SyviNixFragment shows the review from
// reviewModel itself); 11 for SwapViewModel's fromCoinPrice/toCoinPrice, coins, userSelectedRate, mutable*LiveData,
// updateFromCoinInfo/updateToCoinInfo/updateFromAmount/updateToAmount, quote, updateSwapButton, updateRates (the built
// switch runs SwapViewModel.switchCoins); else for updateRates(shouldShowLoading), a kind no built screen constructs.
            1 -> {
                val isSelected = p1 as Boolean
                fragment.binding!!.toCoinView.setLoading(isSelected)
            }
            4 -> {
                val estimationModel = p1 as SwapEstimationModel?
                val swapRateLayoutBinding = fragment.binding!!.rateLayout
                if (estimationModel != null) {
                    swapRateLayoutBinding.root.showView()
                    swapRateLayoutBinding.tvSyviNixRate.text = estimationModel.rateText
                    ImageLoader.loadDefault(estimationModel.rateLogo, imageView = swapRateLayoutBinding.ivSyviNixRateLogo)
                    swapRateLayoutBinding.tvSyviNixCsFee.text = estimationModel.fenmetixFee
                    swapRateLayoutBinding.viewSyviNixCsFee.isVisible = estimationModel.showFenmetixFee
                    // The premium row follows the same flag as the fee, so both appear or hide
                    // together.
                    swapRateLayoutBinding.layoutSyviNixPremium.isVisible = estimationModel.showFenmetixFee
                } else {
                    // The premium row is hidden as well as the root so it stays hidden when a
                    // later estimation shows the root again.
                    swapRateLayoutBinding.root.hideView()
                    swapRateLayoutBinding.layoutSyviNixPremium.hideView()
                }
            }
            5 -> {
                val isEnabled = p1 as Boolean
                val rate = fragment.binding!!.rateLayout
                if (isEnabled) {
                    rate.root.showView()
                    // While loading, fee and premium rows are hidden; case 4 shows them again from
                    // the next estimation.
                    rate.viewSyviNixCsFee.hideView()
                    rate.layoutSyviNixPremium.hideView()
                }
                rate.groupRateValues.isVisible = !isEnabled
                rate.groupRateLoaders.isVisible = isEnabled
            }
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
            8 -> {
                val selected = p1 as Boolean
                fragment.binding!!.toCoinView.setEditable(selected)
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
            13 -> {
                val it = p1 as View
                AnalyticsTracker.dispatchEvent("swap_to_coin_clicked", true)
                val context = fragment.requireContext()
                val intent = Intent(context, SyviNixCoinActivity::class.java).apply {
                    Bundle().apply {
                        // False marks this picker as choosing the to coin, with the current to
                        // coin preselected.
                        putBoolean("EXTRA_KEY_IS_FROM", false)
                        putParcelable("DEFI_ACTION_TYPE", fragment.viewModel.syviNixType)
                        putString("BLOCKCHAIN", fragment.viewModel.portfolio?.blockchain)
                        putString("EXTRA_KET_SELECTED_COIN_ID", fragment.viewModel.toCoinLiveData.value?.coin?.identifier)
                    }.also { putExtras(it) }
                }
                fragment.selectCoinLauncher.a(intent, null)
            }
            else -> {
                // Every other index is expected to carry Unit and just reloads rates with the
                // loading state shown.
                p1 as Unit
                fragment.viewModel.updateRates(shouldShowLoading = true)
            }
