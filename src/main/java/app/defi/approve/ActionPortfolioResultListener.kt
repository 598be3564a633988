/*
 * Routes results from other screens back into ActionPortfolioFragment and its view model.
 * onFragmentResult handles only the "REQUEST_DEFI_ACTION" key and tells the result type by which
 * bundle key is present: a new action and portfolio, a gas setting, or a transaction confirmation.
 * onResult handles activity results by kind: 1 picks the source wallet, 2 the target wallet, and
 * any other kind a portfolio, each only on RESULT_OK. Each path writes into the view model first
 * and then refreshes the fragment or restarts loading with onStart.
 */
package app.defi.approve

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentResultListener
import app.defi3.ConnectionStatus
import app.holders.NumberFormats
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.WalletItem
import intent.IntentExtras
import net.api.ApiClient
import results.ResultListener

class ActionPortfolioResultListener(val fragment: ActionPortfolioFragment, val kind: Int) : FragmentResultListener, ResultListener {
    public override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Any other request key is ignored.
        when (requestKey) {
            "REQUEST_DEFI_ACTION" -> {
                // Keys are checked in this order, so a bundle carrying several keys is handled
                // only by the first match.
                if (bundle.containsKey("REQUEST_DEFI_PORTFOLIO")) {
                    val portfolio = this.fragment.viewModel
                    // isConnected is always null here, so the status is reset
                    val isConnected: Boolean? = null
                    portfolio.connectionStatusLiveData.setValue(if (isConnected == false) ConnectionStatus.NOT_CONNECTED else if (isConnected == true) ConnectionStatus.CONNECTED else null)

                    val cast: Parcelable?
                    if (Build.VERSION.SDK_INT > 33) {
                        cast = IntentExtras.getSyviNix(bundle) as Parcelable?
                    } else {
                        cast = bundle.getParcelable("REQUEST_DEFI_PORTFOLIO")
                    }
                    // The safe cast stores null instead of throwing when the parcelable has
                    // another type.
                    portfolio.actionModel = cast as? ActionPortfolioModel

                    val actionType: SyviNixType?
                    val parcelable = if (Build.VERSION.SDK_INT > 33) {
                        IntentExtras.getSyviNixType(bundle) as Parcelable?
                    } else {
                        bundle.getParcelable<Parcelable>("DEFI_ACTION_TYPE")
                    }
                    if (parcelable is SyviNixType) {
                        actionType = parcelable
                    } else {
                        actionType = null
                    }

                    // A missing or wrongly typed action type throws, after actionModel and the
                    // connection status have already been changed.
                    if (actionType == null) {
                        throw IllegalArgumentException("no DEFI_ACTION_TYPE passed")
                    }
                    portfolio.actionType = actionType

                    val action = portfolio.actionModel
                    val blockchain = action?.blockchain
                    // If the model has no blockchain, the previous value is kept.
                    if (blockchain != null) {
                        portfolio.blockchain = blockchain
                    }

                    this.fragment.updateWalletState()
                    // Both wallet selections and both amount inputs are cleared so nothing from
                    // the previous action carries over.
                    portfolio.setSelectedWalletItem(null)
                    portfolio.setTargetWalletItem(null)
                    this.fragment.updateFiatValues()
                    this.fragment.clearAmountInput(true)
                    this.fragment.clearAmountInput(false)

                    // Shimmer goes VISIBLE (0) and content INVISIBLE (4), which keeps the
                    // content's layout space while the new action loads.
                    this.fragment.binding!!.shimmerActionPortfolioPageFromCoin.setVisibility(0)
                    this.fragment.binding!!.contentLayout.setVisibility(4)
                } else if (bundle.containsKey("REQUEST_GAS_SETTING")) {
                    val portfolio2 = this.fragment.viewModel
                    // The value stored under "REQUEST_SLIPPAGE" goes to multiplierLiveData;
                    // getDouble gives 0.0 when it is absent.
                    portfolio2.multiplierLiveData.setValue(bundle.getDouble("REQUEST_SLIPPAGE"))
                    val item: GasPriceItem?
                    if (Build.VERSION.SDK_INT > 33) {
                        item = IntentExtras.getGasPriceItem(bundle) as GasPriceItem?
                    } else {
                        item = bundle.getParcelable<Parcelable>("REQUEST_GAS_ITEM") as? GasPriceItem
                    }
                    if (item != null) {
                        this.fragment.showGasPrice(item)
                        if (portfolio2.isWalletConnected) {
                            // The amount is rewritten only for a connected wallet while the
                            // insufficient-funds label is GONE (8); a null result from
                            // subtractGasFee is passed to setText as null, which shows empty text.
                            if (this.fragment.binding!!.labelInsufficientFunds.getVisibility() == 8) {
                                val decimal = this.fragment.subtractGasFee(portfolio2.selectedAmount)
                                val formattedNumber = if (decimal != null) with(NumberFormats) { decimal.formatDecimalDefault() } else null
                                this.fragment.binding!!.fromAmountInput.setText(formattedNumber)
                            }
                        }
                    }
                } else if (bundle.containsKey("request_transaction_confirmed")) {
                    // getBoolean defaults to false, so a missing flag is treated as not confirmed
                    // and the possibly null hash is passed on.
                    if (bundle.getBoolean("request_transaction_confirmed")) {
                        this.fragment.showActionInitiatedDialog()
                    } else {
                        this.fragment.onTransactionNotConfirmed(bundle.getString("request_confirmation_tx_hash"))
                    }
                }
            }
        }
    }

    public override fun onResult(activityResult: Any) {
        // Any other result type makes this cast throw.
        val result = activityResult as ActivityResult
        when (this.kind) {
            1 -> {
                // -1 is Activity.RESULT_OK; cancelled pickers change nothing.
                if (result.resultCode == -1) {
                    val extras = result.data?.getExtras()
                    if (extras != null) {
                        val item: WalletItem?
                        if (Build.VERSION.SDK_INT > 33) {
                            item = IntentExtras.getWalletItem(extras) as WalletItem?
                        } else {
                            item = extras.getParcelable<Parcelable>("extra_key_wallet_item") as? WalletItem
                        }
                        if (item != null) {
                            val portfolio = this.fragment.viewModel
                            this.fragment.clearAmountInput(true)
                            this.fragment.setPortfolioNameVisible(false)
                            portfolio.selectedCoin = null
                            // sourceCoin must be set before applyCoinSelection, which reads its
                            // identifier together with the current target's.
                            portfolio.sourceCoin = item.coin
                            portfolio.setSelectedWalletItem(item)
                            this.fragment.applyCoinSelection(portfolio.sourceCoin?.identifier, portfolio.targetCoin?.identifier, false)
                            portfolio.dropModel = true
                            ActionPortfolioFragment.updateCtaText(this.fragment)
                            portfolio.checkElriBex()
                            // approveInfo is cleared before onStart reloads, after dropModel is
                            // set and checkElriBex runs.
                            portfolio.approveInfo = null
                            portfolio.onStart()
                        }
                    }
                }
            }
            2 -> {
                if (result.resultCode == -1) {
                    val extras2 = result.data?.getExtras()
                    if (extras2 != null) {
                        val item2: WalletItem?
                        if (Build.VERSION.SDK_INT > 33) {
                            item2 = IntentExtras.getWalletItem(extras2) as WalletItem?
                        } else {
                            item2 = extras2.getParcelable<Parcelable>("extra_key_wallet_item") as? WalletItem
                        }
                        if (item2 != null) {
                            val portfolio2 = this.fragment.viewModel
                            // Both amount inputs are cleared here, while the source path clears
                            // only the one passed true.
                            this.fragment.clearAmountInput(false)
                            this.fragment.clearAmountInput(true)
                            this.fragment.setPortfolioNameVisible(false)
                            portfolio2.targetCoin = item2.coin
                            portfolio2.setTargetWalletItem(item2)
                            this.fragment.updateFiatValues()
                            portfolio2.dropModel = true
                            portfolio2.checkElriBex()
                            portfolio2.approveInfo = null
                            portfolio2.onStart()
                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == -1) {
                    val intent = result.data
                    val portfolio3: PortfolioKt?
                    if (intent != null) {
                        // The portfolio is read from the intent itself rather than from its extras
                        // bundle.
                        val parcelable = if (Build.VERSION.SDK_INT > 33) {
                            IntentExtras.getPortfolio(intent) as Parcelable?
                        } else {
                            intent.getParcelableExtra<Parcelable>("extra_key_portfolio")
                        }
                        if (parcelable is PortfolioKt) {
                            portfolio3 = parcelable
                        } else {
                            portfolio3 = null
                        }
                    } else {
                        portfolio3 = null
                    }
                    if (portfolio3 != null) {
                        val portfolio = this.fragment.viewModel
                        // The chosen portfolio becomes a preselection, errorMessageLiveData is set
                        // to true, and all portfolios are then fetched with the "ALL" filter into
                        // PortfolioCallback with kind 0.
                        portfolio.preselection = portfolio.portfolioPreselectionModelMapper.fromPortfolioKt(portfolio3)
                        portfolio.errorMessageLiveData.setValue(true)
                        val instance2 = ApiClient.getInstance()
                        instance2.getDefiPortfolios(null, "ALL", PortfolioCallback(portfolio, 0))
                    }
                }
            }
        }
    }
}
