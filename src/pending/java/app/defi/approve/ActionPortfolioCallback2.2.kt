// The rest of app.defi.approve.ActionPortfolioCallback2 (the built class has kind 4, the to-coin item). These kinds wait:
// (kinds 1, the wait sheet, 2, open the wallet, and 5, the approval status, are built since s37; 0, the connection status, since s38) the
// built ActionPortfolioFragment observes the rest through its written ActionPortfolioObserver, and they need, not in the build: the
// fragment members updateWithdrawAmount, calculateMaxAmount (in no
// file), DefiApproveViewModel.canSubmit / amount / amountValue / amountLiveData / approveDetailInfo,
// ClickActionHandler kind 1 (ClickActionHandler.2.kt),
// the binding's coinSymbol / progressIndicator / defiFromBalance(Max),
// and R8's .d() / .l() on the live data.
            3 -> {
                val item = p1 as WalletItem?
                if (viewModel.actionType != SyviNixType.EARN_WITHDRAW) {
                    fragment.setFromCoinActive(true)
                }
                // API levels above TIRAMISU use the typed getParcelable; older ones use the
                // untyped call and a safe cast, so a value of another type counts as absent.
                val hasBuyToCoin = fragment.arguments?.run {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                        getParcelable("EXTRA_BUY_TO_COIN", Coin::class.java)
                    else getParcelable<Parcelable>("EXTRA_BUY_TO_COIN") as? Coin
                } != null
                // With a buy-to coin present, a true result from validateCoinPair ends the
                // callback before the source coin is stored; without one the result is ignored.
                item?.run {
                    if (!hasBuyToCoin) {
                        fragment.validateCoinPair(this.coin.identifier,
                            viewModel.targetCoin?.identifier, false)
                    } else {
                        if (fragment.validateCoinPair(this.coin.identifier, viewModel.targetCoin?.identifier, true))
                            return
                    }
                } ?: run {
                    when (viewModel.actionType) {
                        SyviNixType.EARN_DEPOSIT -> {
                            val nullAmt = BigDecimal.ZERO
                            if (viewModel.isEnabled) viewModel.amountValue = nullAmt.toDouble()
                            viewModel.amountLiveData.l(nullAmt)
                        }
                        else -> viewModel.feeLiveData.l(BigDecimal.ZERO)
                    }
                    viewModel.approveDetailInfo = null
                    fragment.refreshActionButton()
                }
                // Stored after the checks above, so an early return leaves the previous source
                // coin in place.
                viewModel.sourceCoin = item?.coin
                item?.amount?.also { viewModel.selectedAmount = it }

                // The loaded layout stays hidden while an error flag is set.
                if (viewModel.errorMessageLiveData.d() != true) {
                    binding.shimmerActionPortfolioPageFromCoin.visibility = View.GONE
                    binding.defiFromSelectedCoinLayout.visibility = View.VISIBLE
                }

                binding.defiFromSelectedCoinImage.visibility = when (item != null) {
                    true -> View.VISIBLE else -> View.GONE
                }
                ImageLoader.loadOptionalDefault(
                    item?.coin?.iconUrl,
                    2131231385,
                    binding.defiFromSelectedCoinImage
                )
                binding.coinSymbol.text = item?.coin?.symbol ?: fragment.getString(2132019374)

                // A missing item counts as a zero balance, which disables the max control and
                // picks the second colour.
                val walletBalance = item?.amount ?: BigDecimal.ZERO
                binding.progressIndicator.setActive(item != null)
                val isValidBalance = walletBalance > BigDecimal.ZERO
                val balanceText = String.format(
                    "%s %s",
                    fragment.getString(2132018618),
                    NumberFormats.formatDecimalDefault(walletBalance)
                )
                val colorResId = fragment.getFragmentThemeColor(when (isValidBalance) {
                    true -> 2130968873; else -> 2130968948
                })

                // Withdrawals show the balance on the target side and wire its max control to kind
                // 7, which falls into the max-amount branch.
                if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                    binding.defiToBalance.visibility = View.VISIBLE
                    binding.defiToBalanceMax.visibility = View.VISIBLE
                    binding.defiToBalance.text = balanceText
                    binding.defiToBalanceMax.run {
                        setTextColor(colorResId)
                        isEnabled = isValidBalance
                    }

                    binding.defiToBalanceMax.setClickHandler(
                        ActionPortfolioCallback2(
                            viewModel = viewModel,
                            fragment = fragment,
                            kind = 7
                        )
                    )
                } else {
                    binding.defiFromBalance.text = balanceText
                    binding.defiFromBalanceMax.run {
                        isEnabled = isValidBalance
                        setTextColor(colorResId)
                    }

                    // Deposits pass the balance read here to the handler, so a later change in
                    // balance is not seen until this runs again.
                    binding.defiFromBalanceMax.setClickHandler(
                        ClickActionHandler(
                            viewModel,
                            fragment,
                            walletBalance,
                            1
                        )
                    )
                }
            }
            6 -> {
                // Throws if p1 is null, since the cast is to a non-null Boolean.
                val selected = p1 as Boolean
                if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                    fragment.updateWithdrawAmount(viewModel.progressLiveData.d() as BigDecimal?)
                } else {
                    // Enabled only when selected and either busy on a correct network, or unable
                    // to submit.
                    fragment.setActionButtonEnabled((selected && viewModel.isBusy &&
                            viewModel.connectionStatusLiveData.d() != ConnectionStatus.WRONG_NETWORK)
                            || (selected && !viewModel.canSubmit))
                }
            }
            else -> {
                // Max amount needs a target coin; otherwise a toast is shown and the amount is
                // left as is. A null result from calculateMaxAmount sets zero.
                if (viewModel.targetCoin != null) {
                    viewModel.amount =
                        fragment.calculateMaxAmount(viewModel.selectedAmount) ?: BigDecimal.ZERO
                } else {
                    ToastUtils.showToast(
                        binding.root.context,
                        fragment.getString(2132017224)
                    )
                }
            }
