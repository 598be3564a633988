/*
 * Handles events from the DeFi action screen in one callback whose branch is chosen by the integer
 * kind given at construction. In invoke, each kind casts its argument to its own type, so a caller
 * must pair a kind with the value it actually observes. The branches read and write shared state
 * on DefiApproveViewModel, such as source and target coin, amounts and approve details, and update
 * the fragment's binding and buttons. Kind 3 wires the withdraw Max button to a new instance with
 * kind 7, which falls into the else branch. On approve success, kind 5 either requests a deposit
 * from ApiClient or starts a withdraw, depending on the fragment's view model type.
 */
package app.defi.approve

import android.net.Uri
import android.view.View
import com.fenmetix.crypto.R
import app.analytics.getFragmentThemeColor
import app.defi3.ApproveStatus
import app.defi3.ConnectionStatus
import app.defi4.CoinDetailViewModel
import app.defi4.DefiResponseCallback
import app.defi4.EarnWithdrawViewModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import java.math.BigDecimal
import net.api.ApiClient
import app.format.CountFormatter
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment
import utils.ViewUtils.showDialogFragment
import app.image.ImageLoader
import app.ui.binding.ActionPortfolioBinding
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.WalletItem
import android.os.Build
import android.os.Parcelable
import app.callback.ClickActionHandler
import app.holders.NumberFormats
import app.ui.ToastUtils
import com.fenmetix.crypto.models.Coin
import extensions.setClickAction

/**
 * Kinds are 0 connection status, 1 wait sheet, 2 open wallet link, 3 source wallet item, 4 target
 * wallet item, 5 approve status and 6 a boolean selection flag; any other value runs the
 * max-amount branch.
 */
class ActionPortfolioCallback2(
    private val viewModel: DefiApproveViewModel,
    private val fragment: ActionPortfolioFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Takes the same arguments with fragment first and delegates to the primary constructor, so
     * either argument order builds the same callback.
     */
    constructor(
        fragment: ActionPortfolioFragment,
        viewModel: DefiApproveViewModel,
        kind: Int,
    ) : this(viewModel, fragment, kind)

    // Read anew on every access, the fragment's binding must be present.
    private val binding
        get() = fragment.binding!!

    /**
     * The casts below are unchecked per kind: an argument of another type throws
     * ClassCastException, and for kind 6 a null fails the non-null Boolean cast.
     */
    override fun invoke(p1: Any?) { when (kind) {
            0 -> {
                val connectionStatus = p1 as ConnectionStatus?
                if (viewModel.actionModel != null) {
                    // The action type's label is the default title, and WRONG_NETWORK,
                    // BROWSER_CONNECTED and WALLET_SET keep it; only CONNECTED replaces it.
                    var title = fragment.getString(viewModel.actionType.ctaLabel)
                    // Green dots and the connected icon are defaults that only WRONG_NETWORK
                    // overrides.
                    var dotsColor = R.attr.colorGreen // attr 2130968965
                    var stateIcon = R.drawable.ic_wallet_status_connected
                    val stateText: Int
                    when (connectionStatus) {
                        ConnectionStatus.WRONG_NETWORK -> {
                            fragment.setConnectionActionVisible(true)
                            fragment.setProgressVisible(false)
                            stateText = R.string.internet_connection
                            dotsColor = R.attr.chartNegativeColor // attr 2130969043
                            stateIcon = R.drawable.ic_wallet_status_wrong_network
                        }
                        ConnectionStatus.CONNECTED -> {
                            // The parent portfolio name wins when present, otherwise getName()
                            // supplies the name shown in the connect title.
                            val networkName = viewModel.actionModel
                                ?.run { parentPortfolioName ?: getName() }
                            title = fragment.getString(
                                R.string.defi_connect_portfolio, networkName
                            )
                            fragment.setButtonsEnabled(true)
                            fragment.setConnectionActionVisible(false)
                            stateText = R.string.wallet_status_connected
                        }
                        ConnectionStatus.BROWSER_CONNECTED -> {
                            fragment.setButtonsEnabled(false)
                            stateText = R.string.wallet_status_browser_connected
                        }
                        ConnectionStatus.WALLET_SET -> {
                            binding.groupDefiSelectedWalletStatus.visibility = View.VISIBLE
                            fragment.setButtonsEnabled(false)
                            stateText = R.string.wallet_status_wallet_set
                        }
                        else -> return
                    }
                    // This shared tail runs only for the four handled statuses, because null or
                    // any other status returned above and left the previous display untouched.
                    fragment.setButtonText(title)
                    binding.tvApproveWalletStatus.text = fragment.getString(stateText)
                    binding.tvApproveWalletStatus.setTextColor(
                        fragment.getFragmentThemeColor(dotsColor)
                    )
                    binding.ivApproveWalletStatus.setImageResource(stateIcon)
                }
            }
            1 -> {
                // Kind 1 ignores its argument and builds the sheet from the view model's current
                // action, transaction, session and pairing.
                WaitToConfirmDefiActionBottomSheetFragment(
                    viewModel.actionType,
                    viewModel.actionModel,
                    viewModel.transactionDetails,
                    viewModel.session,
                    viewModel.pairing
                ).also {
                    // The fragment keeps a reference to the sheet in waitFragment before the sheet
                    // is shown in the child fragment manager.
                    fragment.waitFragment = it
                    showDialogFragment(it, fragment.childFragmentManager)
                }
            }
            2 -> {
                (p1 as String?)?.run {
                    CountFormatter.openWallet(
                        fragment,
                        this,
                        viewModel.pairing?.uri?.run { Uri.parse(this) }
                    )
                }
            }
            3 -> {
                // A null item means the source selection was cleared.
                val item = p1 as WalletItem?
                if (viewModel.actionType != SyviNixType.EARN_WITHDRAW) {
                    // Withdraw keeps the entered amount; every other action type clears the input.
                    fragment.clearAmountInput(true)
                }
                // True when the fragment arguments carry a Coin under EXTRA_BUY_TO_COIN; above
                // TIRAMISU the typed getParcelable overload is used, below it the untyped one with
                // a safe cast.
                val hasBuyToCoin = fragment.arguments?.run {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                        getParcelable("EXTRA_BUY_TO_COIN", Coin::class.java)
                    else getParcelable<Parcelable>("EXTRA_BUY_TO_COIN") as? Coin
                } != null
                item?.run {
                    if (!hasBuyToCoin) {
                        fragment.applyCoinSelection(this.coin.identifier,
                            viewModel.targetCoin?.identifier, false)
                    } else {
                        // With a buy-to coin, a true result returns at once, which skips storing
                        // the source coin and every view update below.
                        if (fragment.applyCoinSelection(this.coin.identifier, viewModel.targetCoin?.identifier, true))
                            return
                    }
                } ?: run {
                    when (viewModel.actionType) {
                        // Deposit resets the amount to zero, writing amountValue only when
                        // isEnabled; other types reset the fee instead.
                        SyviNixType.EARN_DEPOSIT -> {
                            val nullAmt = BigDecimal.ZERO
                            if (viewModel.isEnabled()) viewModel.amountValue = nullAmt.toDouble()
                            viewModel.amountLiveData.postValue(nullAmt)
                        }
                        else -> viewModel.feeLiveData.postValue(BigDecimal.ZERO)
                    }
                    // Dropping the approve details and refreshing the CTA keeps the button from
                    // describing the previous coin.
                    viewModel.approveDetailInfo = null
                    ActionPortfolioFragment.updateCtaText(fragment)
                }
                // A null item clears the source coin, but selectedAmount keeps its old value when
                // there is no amount.
                viewModel.sourceCoin = item?.coin
                item?.amount?.also { viewModel.selectedAmount = it }

                // The shimmer is swapped for the coin layout only when the error flag is not true;
                // null counts as no error.
                if (viewModel.errorMessageLiveData.value != true) {
                    binding.shimmerActionPortfolioPageFromCoin.visibility = View.GONE
                    binding.defiFromSelectedCoinLayout.visibility = View.VISIBLE
                }

                binding.defiFromSelectedCoinImage.visibility = when (item != null) {
                    true -> View.VISIBLE else -> View.GONE
                }
                ImageLoader.loadOptionalDefault(
                    item?.coin?.iconUrl,
                    R.drawable.ic_defi_coin_placeholder,
                    binding.defiFromSelectedCoinImage
                )
                binding.balanceText.text = item?.coin?.symbol ?: fragment.getString(R.string.defi_select_coin)

                // With no item the balance is zero, so Max is disabled and greyed; an amount of
                // 0.5 passes the check, turning Max on in the accent color.
                val walletBalance = item?.amount ?: BigDecimal.ZERO
                binding.firstShadowContainer.setActive(item != null)
                val isValidBalance = walletBalance > BigDecimal.ZERO
                val balanceText = String.format(
                    "%s %s",
                    fragment.getString(R.string.defi_balance),
                    with(NumberFormats) { walletBalance.formatDecimalDefault() }
                )
                val colorResId = fragment.getFragmentThemeColor(when (isValidBalance) {
                    true -> R.attr.accentColor; else -> R.attr.disabledControlColor // attr 2130968873 / 2130968948
                })

                // Withdraw shows the balance on the target side, and its Max fills the amount from
                // selectedAmount through a kind-7 instance; other types use the source side.
                if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                    binding.defiToBalance.visibility = View.VISIBLE
                    binding.defiToBalanceMax.visibility = View.VISIBLE
                    binding.defiToBalance.text = balanceText
                    binding.defiToBalanceMax.run {
                        setTextColor(colorResId)
                        isEnabled = isValidBalance
                    }

                    binding.defiToBalanceMax.setClickAction(
                        ActionPortfolioCallback2(
                            viewModel,
                            fragment,
                            7
                        )
                    )
                } else {
                    binding.defiFromBalance.text = balanceText
                    binding.defiFromBalanceMax.run {
                        isEnabled = isValidBalance
                        setTextColor(colorResId)
                    }

                    // The handler is built with the wallet balance as it is at this selection, not
                    // read again on click.
                    val maxHandler = ClickActionHandler(
                        viewModel,
                        fragment,
                        walletBalance,
                        1
                    )
                    binding.defiFromBalanceMax.setClickAction { maxHandler(it) }
                }
            }
            4 -> {
                // Kind 4 stores the target coin first, so a null item clears it before any view
                // changes.
                val item = p1 as WalletItem?
                viewModel.targetCoin = item?.coin
                item?.coin?.run {
                    fragment.clearAmountInput(false)
                }

                item?.run {
                    // The two coins are passed in the reverse order to kind 3, target id first,
                    // and the result is ignored here.
                    fragment.applyCoinSelection(this.coin.identifier, viewModel.sourceCoin?.identifier, true)
                }

                binding.defiToSelectedCoinImage.visibility = when (item?.coin != null) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                ImageLoader.loadOptionalDefault(
                    item?.coin?.iconUrl,
                    R.drawable.ic_defi_coin_placeholder,
                    binding.defiToSelectedCoinImage
                )
                binding.defiToCoinSymbol.text = item?.coin?.symbol ?: fragment.getString(R.string.defi_select_coin)
            }
            5 -> {
                val status = p1 as ApproveStatus?
                when (status) {
                    ApproveStatus.SUCCESS -> {
                        ActionPortfolioFragment.updateCtaText(fragment)
                        // The amount entered; a missing value counts as zero and skips all work below.
                        val networkName = viewModel.amountLiveData.value ?: BigDecimal.ZERO
                        // Only a positive entered amount shows gas settings and starts the
                        // follow-up request or withdraw.
                        if (networkName > BigDecimal(0.0)) {
                            binding.gasSettingsGroup.visibility = View.VISIBLE
                            (fragment.viewModel as? CoinDetailViewModel)?.run {
                                val value = amountLiveData.value
                                val amount = (value ?: BigDecimal.ZERO).toString()
                                val coin = sourceCoin
                                if (coin != null) {
                                    loading.value = false
                                    val client = ApiClient.getInstance()
                                    val walletAddress = actionModel?.walletAddress
                                    val identifier = coin.identifier
                                    val poolId = earnPoolModel?.id
                                    val slippage = this.slippage.value?.toString()
                                    val callback = DefiResponseCallback(this, 0)
                                    // Query values are encoded so they cannot add or break parameters.
                                    var url = ApiClient.getBaseUrl() + "v3/defi/earn/deposit"
                                    if (walletAddress != null) {
                                        url = url + "?walletAddress=" + Uri.encode(walletAddress)
                                    }
                                    // amount is always sent, as zero when no amount is set.
                                    url = (if (identifier != null) url + (if (walletAddress != null) "&" else "?") + "coinId=" + Uri.encode(identifier) else url) +
                                            (if (walletAddress != null || identifier != null) "&" else "?") + "amount=" + Uri.encode(amount)
                                    // Example: with no wallet address and coin id c, the URL so
                                    // far ends in deposit?coinId=c&amount=0, so pool id and
                                    // slippage can always be added with an ampersand.
                                    if (poolId != null) {
                                        url = url + "&poolId=" + Uri.encode(poolId)
                                    }
                                    if (slippage != null) {
                                        url = url + "&slippage=" + Uri.encode(slippage)
                                    }
                                    val headers = ApiClient.defaultHeaders()
                                    // The blockchain header is added only when the view model has
                                    // one set.
                                    blockchain?.let { headers.put("blockchain", it) }
                                    client.getWithHeaders(url, headers, callback)
                                }
                            }
                            (fragment.viewModel as? EarnWithdrawViewModel)?.run {
                                val v = amountLiveData.value
                                withdraw(v ?: BigDecimal.ZERO)
                            }
                        }
                    }
                    ApproveStatus.PENDING -> {
                        // The approving label, built from the source symbol shown in balanceText,
                        // replaces the button text only while the wallet is connected.
                        if (viewModel.connectionStatusLiveData.value == ConnectionStatus.CONNECTED) {
                            val symbol =
                                fragment.getString(R.string.defi_approving) + " " + binding.balanceText.text
                            fragment.setButtonText(symbol)
                            fragment.setButtonsEnabled(false)
                        }
                    }
                    else -> {
                        // For statuses other than success and pending, including null, withdraw
                        // takes the pool token symbol and other types the selected wallet coin's
                        // symbol.
                        val symbol = if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                            viewModel.earnPoolModel?.poolToken?.symbol
                        } else viewModel.selectedWalletItem.value?.coin?.symbol
                        fragment.setButtonText(fragment.getString(R.string.defi_approve) + " " + symbol)
                    }
                }
                // The source container is inactive only while approval is pending.
                binding.firstShadowContainer.setActive(status != ApproveStatus.PENDING)
            }
            6 -> {
                val selected = p1 as Boolean
                if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                    fragment.updateWithdrawAmount(viewModel.amountLiveData.value)
                } else {
                    // Enabled when selected and either busy without a wrong network or not yet
                    // approved; for example, selected, not busy and not approved gives enabled,
                    // while not selected always gives disabled.
                    fragment.setButtonsEnabled((selected && viewModel.isBusy &&
                            viewModel.connectionStatusLiveData.value != ConnectionStatus.WRONG_NETWORK)
                            || (selected && !viewModel.isApproved))
                }
            }
            else -> {
                // Max amount needs a target coin; otherwise a toast is shown and the amount is
                // left as is. A null result from subtractGasFee sets zero.
                if (viewModel.targetCoin != null) {
                    // The amount handed to subtractGasFee is the wallet amount stored when a
                    // source item was picked in kind 3.
                    viewModel.setAmount(
                        fragment.subtractGasFee(viewModel.selectedAmount) ?: BigDecimal.ZERO)
                } else {
                    ToastUtils.showToast(
                        binding.root.context,
                        fragment.getString(R.string.defi_select_coin_first)
                    )
                }
            }
        } }
}
