/*
 * Runs one DeFi earn action screen, either a deposit, a withdraw, or a type that shows both a
 * source and a target coin. onCreate requires a SyviNixType under DEFI_ACTION_TYPE, picks the
 * matching view model and copies the other arguments into it. onViewCreated then lays out the
 * inputs for that type and observes the view model's LiveData. Typed amounts reach
 * onAmountChanged, which checks them against the balance less gas, moves the seek bar and
 * recomputes whether the buttons are enabled. The button label and its enabled state depend on the
 * connection status, isSlippageEnabled and the approve status; submitAction starts an approval and
 * showActionInitiatedDialog reports the started action. Every UI method dereferences binding with
 * !!, so these methods work only while the view exists.
 */
package com.fenmetix.crypto.defi.earn

import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.gas_options.OnGasOptionsDialogListener
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.analytics.DecimalTextWatcher
import app.analytics.NoOpActionModeCallback
import app.analytics.getFragmentThemeColor
import app.analytics.hideView
import app.analytics.parseDoubleOrZero
import app.analytics.showView
import extensions.setClickAction
import app.analytics.shortenAddress
import app.common.CurrencyFormatter
import app.callbacks2.DefiAdapter
import app.callbacks2.MultiTypeDiffCallback
import app.defi.approve.ActionPortfolioBindingInflater
import app.defi.approve.ActionPortfolioCallback
import app.defi.approve.ActionPortfolioCallback2
import app.defi.approve.ActionPortfolioCallback3
import app.defi.approve.ActionPortfolioResultListener
import app.defi.approve.DefiApproveViewModel
import app.defi.approve.DefiClickHandler
import app.defi.approve.DepositObserver
import app.defi.approve.GasPriceCallback
import app.defi.approve.WalletEventHandler
import app.defi3.ApproveStatus
import app.defi3.ConnectionStatus
import app.defi4.CoinDetailViewModel
import app.defi4.EarnWithdrawViewModel
import app.dispatch7.FingerprintObserver
import app.holders.NumberFormats
import app.image.ImageLoader
import app.math.MathUtils
import app.observers.FunctionObserver
import app.ui.actions.BindingClickAction
import app.ui.binding.ActionPortfolioBinding
import app.ui.callbacks.BindingCallback
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import app.ui.handlers.FragmentBindingAction
import app.account.ClickRouter
import app.walletconnect.AppKitDelegate
import walletconnect.AppKitInitializer
import net.api.ApiClient
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.fragment.ActionPortfolioInitiatedDialogFragment
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.GasPriceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class ActionPortfolioFragment :
    Hilt_ActionPortfolioFragment<ActionPortfolioBinding>(), OnGasOptionsDialogListener {

    /** The gas sheet's Save (GasOptionsBottomSheetFragment casts its parent to OnGasOptionsDialogListener). */
    override fun onGasOptionsSet(gasPrice: GasPriceItem?, gasLimit: String?, slippage: Double) {
        // Both the speed type and the item are stored, and assigning selectedGasPriceLive notifies
        // the observer registered in onViewCreated. A null gasPrice keeps the current choice and a
        // null gasLimit skips updateGas, while slippage is always overwritten.
        gasPrice?.let { viewModel.selectedGasSpeed = it.type; viewModel.selectedGasPriceLive.value = it }
        gasLimit?.let(viewModel::updateGas)
        viewModel.slippage.value = slippage
    }

    /**
     * Assigned in onCreate from this fragment's own ViewModelStore. Reading it before onCreate
     * finishes throws UninitializedPropertyAccessException, and onCreate throws rather than leave
     * it unset.
     */
    lateinit var viewModel: DefiApproveViewModel

    /** The wait-to-confirm sheet last shown. */
    var waitFragment: WaitToConfirmDefiActionBottomSheetFragment? = null

    var adapter: DefiAdapter? = null
    var waitToConfirmFragment: WaitToConfirmDefiActionBottomSheetFragment? = null

    /**
     * One handler instance serves both contentLayout and confirmButton, so a tap on either takes
     * the same path.
     */
    val clickListener = DefiClickHandler(this, 0)
    /**
     * Attached in onCreateView to the activity's fragment manager under the key
     * REQUEST_DEFI_ACTION.
     */
    val requestResultListener = ActionPortfolioResultListener(this, 0)

    /**
     * Because these launchers are registered in property initializers, registration happens at
     * construction, before the fragment reaches CREATED, as the Activity Result API requires. Each
     * launcher reports through its own ActionPortfolioResultListener kind: 1, 2 or 3.
     */
    @Suppress("unused")
    val depositPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionPortfolioResultListener(this, 1))

    @Suppress("unused")
    val withdrawPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionPortfolioResultListener(this, 2))

    @Suppress("unused")
    val walletPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActionPortfolioResultListener(this, 3))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = requireActivity().application
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // AppKit initialization runs on the Default dispatcher on API 23 and above only. The
            // coroutine is not tied to the fragment's lifecycle, and onCreate does not wait for
            // it.
            CoroutineScope(Dispatchers.Default).launch {
                AppKitInitializer.init(application) {}
            }
        }

        val args = arguments
        if (args != null) {
            // Above API 33 the typed getParcelable overload is used. Otherwise the untyped
            // overload is used with a safe cast, so a value of another type reads as null and ends
            // in the exception below.
            val actionType = if (sdkVersion > Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("DEFI_ACTION_TYPE", SyviNixType::class.java)
            } else {
                args.getParcelable<Parcelable>("DEFI_ACTION_TYPE") as? SyviNixType
            }
            if (actionType != null) {
                val factory = defaultViewModelProviderFactory
                val extras = defaultViewModelCreationExtras
                // The provider uses the fragment's default factory and creation extras, so a
                // recreated fragment gets the instance already held in its store instead of a
                // fresh one.
                val provider = ViewModelProvider(viewModelStore, factory, extras)

                val pickedViewModelClass = when (actionType) {
                    SyviNixType.EARN_DEPOSIT -> CoinDetailViewModel::class.java
                    else -> EarnWithdrawViewModel::class.java
                }
                @Suppress("UNCHECKED_CAST")
                val viewModelClass = pickedViewModelClass as Class<DefiApproveViewModel>
                // The view model is scoped to this fragment's store. EARN_DEPOSIT gets
                // CoinDetailViewModel and every other type gets EarnWithdrawViewModel. The cast throws
                // ClassCastException if the chosen class is not a DefiApproveViewModel.
                viewModel = provider[viewModelClass]
                // Each optional argument is copied into the view model here, and a missing key
                // leaves its field null. Every parcelable read uses the same API-level split as
                // DEFI_ACTION_TYPE.
                arguments?.let {
                    viewModel.actionType = actionType
                    viewModel.blockchain = it.getString("BLOCKCHAIN")
                    viewModel.contractAddress = it.getString("CONTRACT_ADDRESS")
                    viewModel.earnPoolModel = if (sdkVersion > 33) {
                        it.getParcelable("POOL_MODEL", EarnPoolModel::class.java)
                    } else {
                        it.getParcelable<Parcelable>("POOL_MODEL") as? EarnPoolModel
                    }
                    it.getString("EARN_PROTOCOL_ID")
                    viewModel.actionModel = if (sdkVersion > 33) {
                        it.getParcelable("ACTION_DEFI_MODEL", ActionPortfolioModel::class.java)
                    } else {
                        it.getParcelable<Parcelable>("ACTION_DEFI_MODEL") as? ActionPortfolioModel
                    }
                    val sellFromCoin = if (sdkVersion > 33) {
                        it.getParcelable("EXTRA_SELL_FROM_COIN", Coin::class.java)
                    } else {
                        it.getParcelable<Parcelable>("EXTRA_SELL_FROM_COIN") as? Coin
                    }
                    viewModel.selectedCoin = sellFromCoin
                    val buyToCoin = if (sdkVersion > 33) {
                        it.getParcelable("EXTRA_BUY_TO_COIN", Coin::class.java)
                    } else {
                        it.getParcelable<Parcelable>("EXTRA_BUY_TO_COIN") as? Coin
                    }
                    // A supplied target coin replaces targetWalletItem through walletItemMapper;
                    // without one, whatever the view model already holds is kept.
                    if (buyToCoin != null) {
                        viewModel.targetWalletItem = viewModel.walletItemMapper.map(buyToCoin)
                    }
                    viewModel.preselection = if (sdkVersion > 33) {
                        it.getParcelable(
                            "EXTRA_PORTFOLIO_PRESELECTION_MODEL",
                            PortfolioPreselectionModel::class.java
                        )
                    } else {
                        it.getParcelable<Parcelable>("EXTRA_PORTFOLIO_PRESELECTION_MODEL") as? PortfolioPreselectionModel
                    }
                    val bundleArguments = arguments
                    val source = bundleArguments?.getString("SOURCE") ?: ""
                    viewModel.source = source
                    // This is reset to false before onViewCreated attaches its observer, so the
                    // first value that observer receives is false.
                    viewModel.errorMessageLiveData.value = false
                }
                // This return is reached only when a SyviNixType was found, so valid
                // arguments never reach the throw.
                return
            }
        }
        // Reached when arguments are null, or when DEFI_ACTION_TYPE is missing or of another type;
        // the message names the expected class.
        throw IllegalArgumentException("no ${SyviNixType::class.java.canonicalName} passed")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registered on the activity's fragment manager, so results posted there under this key
        // reach requestResultListener. Tying the listener to viewLifecycleOwner removes it when
        // the view is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "REQUEST_DEFI_ACTION",
            viewLifecycleOwner,
            requestResultListener
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the action type's label resource. The seek bar and buttons start
        // disabled; clearAmountInput, updateSubmitState, setButtonText and updateWithdrawAmount
        // turn them on later.
        binding!!.actionBar.setTitle(getString(viewModel.actionType.label))
        binding!!.seekBar.setSeekEnabled(false)
        setButtonsEnabled(false)
        binding!!.run {
            // Inside this run block the receiver is the binding, so BindingCallback and
            // BindingClickAction receive the binding, while ActionPortfolioCallback and
            // ClickRouter receive the fragment.
            KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, BindingCallback(this, 3))
            defiSelectedWalletLayout.setClickAction(ActionPortfolioCallback(this@ActionPortfolioFragment, 11))
            layoutAdvancedOptions.setClickAction(ActionPortfolioCallback(this@ActionPortfolioFragment, 12))
            imageReplace.setClickAction(ActionPortfolioCallback(this@ActionPortfolioFragment, 13))
            seekBar.setOnSeekBarProgressChanged(ActionPortfolioCallback(this@ActionPortfolioFragment, 14))
            actionBar.setRightActionClickListener(ClickRouter(this@ActionPortfolioFragment, 2))
            labelDefiActionClose.setClickAction(BindingClickAction(this, 23))
            seekBar.setOnSeekBarStopTracking(ActionPortfolioCallback(this@ActionPortfolioFragment, 15))
            contentLayout.setOnClickListener(clickListener)
            confirmButton.setOnClickListener(clickListener)
        }
        binding!!.run {
            // A deposit shows only the source input, plus a pool list adapter. A withdraw shows
            // only the target input with its balance and max controls. Any other type shows both
            // inputs, separated by the divider.
            when (viewModel.actionType) {
                SyviNixType.EARN_DEPOSIT -> {
                    setupFromCoinInput()

                    toGroup.isVisible = false

                    adapter = DefiAdapter(MultiTypeDiffCallback(12), 3)
                    recyclerView.adapter = adapter

                    hintText.text = getString(R.string.defi_hint_deposit)
                }
                SyviNixType.EARN_WITHDRAW -> {
                    setupToCoinInput()
                    defiToBalance.isVisible = true
                    defiToBalanceMax.isVisible = true
                    fromGroup.isVisible = false
                    priceText.text = getString(R.string.defi_price_withdraw)
                }
                else -> {
                    viewDividerFromTo.isVisible = true
                    hintText.text = getString(R.string.defi_hint_from)
                    priceText.text = getString(R.string.defi_price_to)

                    setupFromCoinInput()
                    setupToCoinInput()
                }
            }
        }
        // Every observer is bound to viewLifecycleOwner, so it detaches with the view and is added
        // again on each onViewCreated. Inside run, this is the view model, which is why the
        // fragment is captured separately. ActionPortfolioCallback2 takes the view model and the
        // fragment in a different order for different kinds, as written.
        viewModel.run {
            val fragment = this@ActionPortfolioFragment
            AppKitDelegate.eventsView.observe(
                viewLifecycleOwner,
                FunctionObserver(WalletEventHandler(this, 0), 11)
            )
            selectedWalletItem.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(this, fragment, 3), 11)
            )
            targetWalletItemLive.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(this, fragment, 4), 11)
            )
            selectedGasPriceLive.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 6), 11)
            )
            multiplierLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 7), 11)
            )
            approveStatusLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(fragment, this, 5), 11)
            )
            flagLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(this, fragment, 6), 11)
            )
            // eventLiveData is the only stream observed through FingerprintObserver rather than
            // FunctionObserver.
            eventLiveData.observe(
                viewLifecycleOwner,
                FingerprintObserver(ActionPortfolioCallback(fragment, 8), 2)
            )
            transactionLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 9), 11)
            )
            errorMessageLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 10), 11)
            )
            balanceLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 2), 11)
            )
            connectionStatusLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(fragment, this, 0), 11)
            )
            allowanceLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(fragment, this, 1), 11)
            )
            successLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 3), 11)
            )
            contractLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback2(fragment, this, 2), 11)
            )
            warningLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 4), 11)
            )
            confirmLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(ActionPortfolioCallback(fragment, 5), 11)
            )
        }

        // These casts follow the class chosen in onCreate: EARN_DEPOSIT gets CoinDetailViewModel
        // and every other type gets EarnWithdrawViewModel, so each safe cast matches. If that
        // mapping changed, the type-specific observers would silently not be registered.
        when (viewModel.actionType) {
            SyviNixType.EARN_DEPOSIT -> {
                (viewModel as? CoinDetailViewModel)?.let { detailViewModel ->
                    detailViewModel.gasPriceLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(DepositObserver(this, detailViewModel, 0), 11)
                    )
                    detailViewModel.resultLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(ActionPortfolioCallback(this, 19), 11)
                    )
                    detailViewModel.loadingLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(ActionPortfolioCallback(this, 20), 11)
                    )
                    detailViewModel.enabledLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(DepositObserver(this, detailViewModel, 1), 11)
                    )
                    // amountLiveData has two observers here, and both receive every change.
                    detailViewModel.amountLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(ActionPortfolioCallback(this, 21), 11)
                    )
                    // the entered amount -> its quote (v3/defi/earn/deposit/quote) and the allocation / gas views
                    detailViewModel.amountLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(ActionPortfolioCallback3(this, detailViewModel, 0), 11)
                    )
                }
            }

            else -> {
                (viewModel as? EarnWithdrawViewModel)?.let { swapViewModel ->
                    swapViewModel.feeLiveData.observe(
                        viewLifecycleOwner,
                        FunctionObserver(ActionPortfolioCallback(this, 18), 11)
                    )
                }
            }
        }
    }

    /**
     * Wires the source side: a tap on its coin layout goes to callback kind 0, and each text
     * change in etDefiPriceInput passes through DecimalTextWatcher to kind 1.
     */
    fun setupFromCoinInput() {
        binding!!.defiFromSelectedCoinLayout.setClickAction(ActionPortfolioCallback(this, 0))
        binding!!.etDefiPriceInput.setCustomSelectionActionModeCallback(NoOpActionModeCallback())
        val searchEditText = binding!!.etDefiPriceInput
        searchEditText.addTextChangedListener(
            DecimalTextWatcher(
                searchEditText,
                ActionPortfolioCallback(this, 1),
                0
            )
        )
    }

    /**
     * The target input starts disabled. clearAmountInput(false) enables it again, and so does
     * applyCoinSelection with isSourceCoin true on a match.
     */
    fun setupToCoinInput() {
        binding!!.defiToSelectedCoinLayout.setClickAction(ActionPortfolioCallback(this, 16))

        binding!!.inputDefiTo.isEnabled = false
        binding!!.inputDefiTo.setCustomSelectionActionModeCallback(NoOpActionModeCallback())
        val amountEditText = binding!!.inputDefiTo
        amountEditText.addTextChangedListener(
            DecimalTextWatcher(
                amountEditText,
                ActionPortfolioCallback(this, 17),
                0
            )
        )
    }

    /**
     * Puts the seek bar at zero and makes it usable, then enables and empties the source input
     * when isSourceCoin is true, or the target input otherwise.
     */
    fun clearAmountInput(isSourceCoin: Boolean) {
        binding!!.seekBar.setProgress(0)
        binding!!.seekBar.setSeekEnabled(true)

        val editText = if (isSourceCoin) binding!!.etDefiPriceInput else binding!!.inputDefiTo
        editText.isEnabled = true
        editText.text.clear()
    }

    /**
     * Both fiat labels show zero. Normally the zero is currency-formatted with the user's sign and
     * the sign convention, but when viewModel.isEnabled() is true a plain decimal zero without a
     * currency sign replaces it.
     */
    fun updateFiatValues() {
        val zero = BigDecimal(0.0)
        val currencyModel = viewModel.userSettings.getCurrencyModel(null)
        var fiat = CurrencyFormatter.applySignConvention(
            with(NumberFormats) { zero.formatCurrencyDecimal(currencyModel.sign, Locale.getDefault()) },
            currencyModel
        )
        if (viewModel.isEnabled()) {
            fiat = with(NumberFormats) { BigDecimal(0.0).formatDecimalDefault() }
        }
        binding!!.fromFiatText.text = fiat
        binding!!.volumeText.text = fiat
    }

    /**
     * With an action model this requests gas prices, derives portfolioModel, publishes the
     * connection status, matches wallet sessions again and fills the wallet header. The elvis
     * branch shows the no-wallet state and restores the button label.
     */
    fun updateWalletState() {
        viewModel.actionModel?.let {
            // The answer is delivered to GasPriceCallback kind 3, which holds the view model and
            // its Gson.
            ApiClient.getInstance().getGasPricesForAction(
                viewModel.actionType.requestTypeForGasPrice,
                viewModel.earnPoolModel?.id,
                viewModel.blockchain,
                GasPriceCallback(viewModel, viewModel.gson, 3)
            )

            viewModel.actionModel?.let { model ->
                viewModel.portfolioModel = viewModel.syviNixModelMapper.map(model)
            }

            val walletConnected = viewModel.actionModel?.isWalletConnected
            // The connectionStatusLiveData observer registered in onViewCreated receives this
            // value. An unknown isWalletConnected clears the status to null, and updateSubmitState
            // and setButtonText treat null like CONNECTED because they test only for
            // NOT_CONNECTED.
            viewModel.connectionStatusLiveData.value = when (walletConnected) {
                false -> ConnectionStatus.NOT_CONNECTED
                true -> ConnectionStatus.CONNECTED
                null -> null
            }

            viewModel.checkElriBex()
            viewModel.onStop()
        }

        viewModel.actionModel?.let { actionModel ->
            binding!!.run {
                defiSelectedWalletGroup.isVisible = true
                groupDefiSelectedWalletStatus.isVisible = true
                defiNoWalletGroup.isVisible = false
                ivActionPortfolioShrimpyIcon.isVisible = false

                defiFromSelectedCoinLayout.isClickable = true
                defiToSelectedCoinLayout.isClickable = true

                chartTitleText.text = actionModel.getName()

                val walletAddress = getWalletAddress()?.shortenAddress(null)
                changeText.text = walletAddress
                // The sub-portfolio image is visible only when the model has a connectionId, but
                // its icon load runs either way.
                defiSubPortfolioImage.isVisible = actionModel.connectionId != null
                ImageLoader.loadCenterCrop(
                    actionModel.getIconUrl(actionModel.connectionId),
                    defiSubPortfolioImage
                )

                ImageLoader.loadCenterCrop(
                    actionModel.getIconUrl(actionModel.parentConnectionId),
                    defiSelectedWalletImage
                )
            }
        } ?: run {
            // The elvis branch runs whenever the let above yields null, which includes a missing
            // action model. Here the coin layouts stop being clickable and the connect button gets
            // its click action.
            binding!!.run {
                shimmerActionPortfolioPageFromCoin.isVisible = false
                defiFromSelectedCoinLayout.isVisible = true

                defiSelectedWalletGroup.isVisible = false
                groupDefiSelectedWalletStatus.isVisible = false
                defiNoWalletGroup.isVisible = true

                val color = getFragmentThemeColor(com.fenmetix.crypto.R.attr.textColorGray14Main) // attr 2130968952
                balanceText.setTextColor(color)
                listHeaderText.setTextColor(color)

                defiFromSelectedCoinLayout.isClickable = false
                defiToSelectedCoinLayout.isClickable = false

                btnActionPortfolioConnectPortfolio.setClickAction(
                    FragmentBindingAction(4, this@ActionPortfolioFragment, this)
                )
            }
            // This branch publishes no connection status, so setButtonText chooses its label from
            // whatever status the LiveData already holds.
            updateCtaText(this)
        }
    }

    fun updateSubmitState(init: Boolean) {
        // Says whether the coins needed for the type are chosen: the source coin for a deposit,
        // the target coin for a withdraw, and both for any other type.
        val enabled = when (viewModel.actionType) {
            SyviNixType.EARN_DEPOSIT -> viewModel.sourceCoin != null
            SyviNixType.EARN_WITHDRAW -> viewModel.targetCoin != null
            else -> {
                viewModel.sourceCoin != null && viewModel.targetCoin != null
            }
        }
        // With status NOT_CONNECTED the buttons are always on, so the connect label stays
        // tappable. Otherwise they are on when isSlippageEnabled is false, or when isBusy is set,
        // init is false and the needed coins are chosen. Example: a connected deposit with a
        // source coin, slippage enabled and isBusy true is enabled when init is false and disabled
        // when init is true.
        val approved = if (viewModel.connectionStatusLiveData.value != ConnectionStatus.NOT_CONNECTED) {
            !viewModel.isSlippageEnabled || (viewModel.isBusy && !init && enabled)
        } else {
            true
        }
        setButtonsEnabled(approved)
    }

    fun onAmountChanged(amount: BigDecimal?) {
        // A null amount only resets the seek bar tag. Otherwise the amount is checked against its
        // limit, the seek bar follows amount divided by balance, and isBusy and the submit state
        // are recomputed.
        val walletValue = viewModel.selectedAmount
        if (amount != null) {
            var amountValue: BigDecimal = amount
            // true when the entered amount exceeds the available balance
            val enabled = if (viewModel.actionType != SyviNixType.EARN_WITHDRAW && viewModel.isWalletConnected) {
                val subtracted = subtractGasFee(walletValue)
                amountValue.compareTo(subtracted!!) > 0
            } else {
                amountValue.compareTo(walletValue) > 0
            }
            if (enabled) {
                showView(binding!!.labelInsufficientFunds)
            } else {
                hideView(binding!!.labelInsufficientFunds)
                // validateAmount runs only for an amount within the limit, and never for a
                // withdraw.
                if (viewModel.actionType != SyviNixType.EARN_WITHDRAW) {
                    viewModel.validateAmount(amountValue)
                }
            }
            val zero = BigDecimal(0.0)
            // With a zero or negative balance, the seek bar and isBusy keep their previous values.
            if (walletValue.compareTo(zero) > 0) {
                if (!amountValue.equals(zero)) {
                    // Example: an amount of 0.5 with a balance of 2 gives 0.25000000 (eight
                    // places, rounded down), so MathUtils.toProgress receives 25.0.
                    amountValue = amountValue.divide(walletValue, 8, RoundingMode.DOWN) ?: zero
                }
                binding!!.seekBar.setProgress(MathUtils.toProgress(amountValue.toDouble() * 100))

                val actionModel = viewModel.actionModel
                // isBusy is forced true while the action model reports a connected wallet but the
                // status LiveData is not CONNECTED. Otherwise it is true only for a positive
                // ratio.
                val value = when {
                    actionModel != null && actionModel.isWalletConnected == true &&
                        viewModel.connectionStatusLiveData.value != ConnectionStatus.CONNECTED -> true
                    else -> amountValue.compareTo(zero) > 0
                }
                viewModel.isBusy = value
            }

            // The over-limit flag is passed as init, so while isSlippageEnabled is true, an amount
            // above the limit leaves the buttons disabled.
            updateSubmitState(enabled)
        }
        // Runs for a null amount as well, after all other updates.
        binding!!.seekBar.tag = false
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding!!.run {
            // Both tappable views and their shadow containers switch together. rateText, feeText
            // and the content background then take the enabled or disabled styling from theme
            // attributes and drawables.
            firstShadowContainer.setActive(enabled)
            secondShadowContainer.setActive(enabled)
            contentLayout.isClickable = enabled
            contentLayout.isEnabled = enabled
            confirmButton.isClickable = enabled
            confirmButton.isEnabled = enabled

            val textColor = getFragmentThemeColor(
                when {
                    enabled -> com.fenmetix.crypto.R.attr.textColorPrimary // attr 2130969000
                    else -> com.fenmetix.crypto.R.attr.disabledControlColor // attr 2130968949
                }
            )
            rateText.setTextColor(textColor)

            val layoutBackground = when {
                enabled -> R.drawable.bg_defi_action_enabled
                else -> R.drawable.bg_defi_action_disabled
            }
            contentLayout.setBackgroundResource(layoutBackground)

            val feeTextColor = getFragmentThemeColor(
                when {
                    !enabled -> com.fenmetix.crypto.R.attr.inactiveControlColor // attr 2130968954
                    else -> com.fenmetix.crypto.R.attr.textColorPrimary // attr 2130969000
                }
            )
            feeText.setTextColor(feeTextColor)
        }
    }

    fun applyCoinSelection(
        tokenAddress: String?,
        targetTokenAddress: String?,
        isSourceCoin: Boolean,
    ): Boolean {
        // Equal addresses, including two nulls, count as a match, and only a match changes
        // anything. The source input is then always re-enabled and emptied, and fiat labels reset
        // to zero. The return value tells the caller whether this reset happened.
        val matched = tokenAddress == targetTokenAddress
        if (matched) {
            binding!!.etDefiPriceInput.isEnabled = true
            binding!!.etDefiPriceInput.text.clear()

            // isSourceCoin true also re-enables and empties the target input and drops the source
            // selection; false disables the target input and drops the target selection.
            if (isSourceCoin) {
                binding!!.inputDefiTo.isEnabled = true
                binding!!.inputDefiTo.text.clear()
                viewModel.sourceWalletItem = null
                viewModel.sourceCoin = null
            } else {
                binding!!.inputDefiTo.isEnabled = false
                binding!!.inputDefiTo.text.clear()
                viewModel.targetWalletItem = null
                viewModel.targetCoin = null
            }
            updateFiatValues()
        }
        return matched
    }

    /** The connect action shows for a wallet on the wrong network, hides once connected. */
    fun setConnectionActionVisible(visible: Boolean) {
        binding!!.btnActionPortfolioConnectPortfolio.isVisible = visible
    }

    /**
     * The withdraw's answer for it loaded (flagLiveData true) enables the buttons for a positive amount; a request
     * under way or refused keeps them off.
     */
    fun updateWithdrawAmount(amount: BigDecimal?) {
        setButtonsEnabled(viewModel.flagLiveData.value == true && amount != null && amount > BigDecimal.ZERO)
    }

    /** The sheet's loading placeholder. */
    fun setProgressVisible(visible: Boolean) {
        binding!!.layoutLoading.root.isVisible = visible
    }

    fun setPortfolioNameVisible(visible: Boolean) {
        val feeText = binding!!.feeText
        feeText.isVisible = visible
        if (visible) {
            // Uses the parent portfolio name when it is set, and the model's own name otherwise.
            val portfolioName = viewModel.actionModel?.run {
                parentPortfolioName.takeIf { it != null } ?: getName()
            }
            feeText.text = getString(R.string.defi_portfolio_name, portfolioName)
        }
    }

    fun setButtonText(text: String) {
        var buttonText = text
        // There are three outcomes. With status NOT_CONNECTED, the connect label with the
        // portfolio name replaces text and feeText hides. Otherwise, while isSlippageEnabled is
        // false, the approve label plus the token symbol replaces text, or the action's CTA label
        // if no symbol is known. Only with slippage enabled is text shown as given.
        if (viewModel.connectionStatusLiveData.value != ConnectionStatus.NOT_CONNECTED) {
            if (!viewModel.isSlippageEnabled) {
                // A withdraw names the pool token's symbol; other types name the selected wallet
                // coin's symbol.
                val symbol = if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                    viewModel.earnPoolModel?.poolToken?.symbol
                } else {
                    viewModel.selectedWalletItem.value?.coin?.symbol
                }
                symbol?.let {
                    buttonText = getString(
                        when (viewModel.approveStatusLiveData.value) {
                            ApproveStatus.PENDING -> {
                                // Setting the approve label also sets the buttons: off while
                                // approval is PENDING, and on for any other status, including
                                // null.
                                setButtonsEnabled(false)
                                R.string.defi_approving
                            }

                            else -> {
                                setButtonsEnabled(true)
                                R.string.defi_approve
                            }
                        }
                    ) + " $it"
                } ?: run {
                    buttonText = getString(viewModel.actionType.ctaLabel)
                }
            }
        } else {
            val portfolioName =
                viewModel.actionModel?.run { parentPortfolioName.takeIf { it != null } ?: getName() }
            buttonText = getString(R.string.defi_connect_portfolio, portfolioName)
            setPortfolioNameVisible(false)
        }
        // rateText and confirmButton always show the same label.
        binding!!.rateText.text = buttonText
        binding!!.confirmButton.text = buttonText
    }

    fun showGasPrice(gasPriceItem: GasPriceItem) {
        viewModel.run {
            // The count stored as sliderValue is the gas amount that subtractGasFee later deducts
            // from the balance.
            sliderValue = gasPriceItem.count
            gasPriceType = gasPriceItem.type
        }

        binding!!.marketCapText.text = when (gasPriceItem.type) {
            "Instant" -> {
                getString(R.string.defi_gas_instant)
            }

            "Standard" -> {
                getString(R.string.defi_gas_standard)
            }

            "Fast" -> {
                getString(R.string.defi_gas_fast)
            }

            else -> {
                // Any type string other than Instant, Standard or Fast shows the fast label.
                getString(R.string.defi_gas_fast)
            }
        }

        binding!!.labelSlippage.isVisible = viewModel.isSlippageEnabled
        binding!!.labelSlippageTitle.isVisible = viewModel.isSlippageEnabled

        val gasCount = gasPriceItem.count?.toDouble()?.run {
            CurrencyFormatter.formatPriceWithSymbol(
                viewModel.getNativeCoinSymbol(), this
            )
        }

        // The fiat price is looked up by the user's currency symbol, and a missing entry counts as
        // 0 before the rate is applied. Example: an entry of 2.5 with a rate of 1.2 formats 3.0
        // with the currency sign. A null price map leaves scale null.
        val scale = gasPriceItem.price?.let { prices ->
            val priceItem = prices[viewModel.userSettings.currencySymbol]
            val price = priceItem?.toDouble() ?: 0.0
            val currencyPrice = viewModel.userSettings.getRate(null) * price
            CurrencyFormatter.formatWithSign(
                currencyPrice, viewModel.userSettings.getCurrencyModel(null)
            )
        }

        // String.format prints a null part as the word null.
        binding!!.changeValueText.text = String.format("(%s, %s)", gasCount, scale)
    }

    /**
     * Null whenever there is no action model.
     */
    fun getWalletAddress() = viewModel.actionModel?.walletAddress

    /** The wallet the coin picker lists (ActionPortfolioCallback kinds 0/16): the chosen portfolio's address. */
    fun getSelectedWalletId() = getWalletAddress()

    // Members ActionPortfolioCallback / ActionPortfolioResultListener call.

    /** The connected wallet's address as the sheet shows it. */
    fun showSelectedWallet(address: String?) {
        binding!!.changeText.text = address?.shortenAddress(null)
    }

    /** The wallet sessions are matched to the chosen portfolio again. */
    fun refreshWallets() = viewModel.checkElriBex()

    /** The form shows while nothing loads. */
    fun setContentVisible(visible: Boolean) {
        binding!!.contentLayout.isVisible = visible
    }

    /** The wait-to-confirm sheet closed without the transaction: the button gets its label back. */
    fun onTransactionNotConfirmed(txHash: String?) {
        viewModel.approveDetailInfo = viewModel.approveDetailInfo?.copy(txHash = txHash)
        updateCtaText(this)
    }

    /**
     * sliderValue is deducted only when the source coin's identifier equals the portfolio's native
     * coin identifier; two nulls also match. Example: a balance of 1.0 with sliderValue 0.01 gives
     * 0.99. With no sliderValue nothing is deducted, and a sliderValue whose text is not a number
     * makes toBigDecimal throw NumberFormatException. A null balance returns null.
     */
    fun subtractGasFee(walletValue: BigDecimal?): BigDecimal? {
        val portfolioNativeToken = viewModel.portfolioModel?.nativeCoin?.identifier
        val walletToken = viewModel.sourceCoin?.identifier
        return if (portfolioNativeToken == walletToken) {
            walletValue?.subtract(viewModel.sliderValue?.toString()?.toBigDecimal() ?: BigDecimal(0.0))
        } else {
            walletValue
        }
    }

    fun submitAction(spender: String) {
        // Starts an approval: records DefiApproveDetailInfo with the given spender, marks the
        // status PENDING, locks the form and logs analytics. A withdraw approves the pool token;
        // other types approve the source coin.
        val tokenInId = if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
            viewModel.earnPoolModel?.poolToken?.id
        } else {
            viewModel.sourceCoin?.identifier
        }
        viewModel.approveDetailInfo = DefiApproveDetailInfo(
            viewModel.blockchain,
            getWalletAddress(),
            viewModel.contractAddress,
            viewModel.earnPoolModel?.id,
            tokenInId,
            spender
        )
        viewModel.isSlippageEnabled = false
        // Since isSlippageEnabled is now false, setButtonText replaces this text with the approve
        // label whenever the status is not NOT_CONNECTED and a symbol is known. The
        // setButtonsEnabled(false) after it keeps the buttons off, even if setButtonText enabled
        // them for a status that was not yet PENDING.
        setButtonText("${getString(R.string.defi_approving)} ${binding!!.balanceText.text}")
        setButtonsEnabled(false)

        viewModel.run {
            setApproveStatus(ApproveStatus.PENDING)
            // The PENDING status is set on the view model's live state and is also passed with the
            // detail info to updateApproveStatus.
            updateApproveStatus(viewModel.approveDetailInfo, ApproveStatus.PENDING)
        }

        binding!!.seekBar.setSeekEnabled(false)

        viewModel.run {
            val fromName = selectedWalletItem.value?.coin?.name
            // The blockchain argument falls back to the action model's blockchain when none was
            // passed in.
            AnalyticsTracker.trackApproveInitiated(
                fromName,
                source,
                blockchain ?: actionModel?.blockchain
            )
        }
    }

    fun showActionInitiatedDialog() {
        // The source text joins the formatted amount with balanceText, and a null amount prints as
        // null.
        val amountFrom = viewModel.amountLiveData.value
        val amountFromFormatted = amountFrom?.let { with(NumberFormats) { it.formatDecimalDefault() } }
        val fromText = String.format("%s %s", amountFromFormatted, binding!!.balanceText.text)
        // A deposit shows only the pool token symbol, or an empty string. A withdraw joins the
        // target input with listHeaderText. Other types join the progress value with
        // listHeaderText.
        val amountTo = when (viewModel.actionType) {
            SyviNixType.EARN_DEPOSIT -> viewModel.earnPoolModel?.poolToken?.symbol ?: ""
            SyviNixType.EARN_WITHDRAW -> String.format(
                "%s %s",
                binding!!.inputDefiTo.text,
                binding!!.listHeaderText.text
            )
            else -> {
                val progress = viewModel.progressLiveData.value.toString()
                String.format("%s %s", progress, binding!!.listHeaderText.text)
            }
        }
        val portfolioId = viewModel.actionModel?.portfolioId
        val actionTypeName = viewModel.actionType
        val dialog = ActionPortfolioInitiatedDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("extra_key_portfolio_id", portfolioId)
            putString("EXTRA_KEY_AMOUNT_FROM_FORMATTED", fromText)
            putString("EXTRA_KEY_AMOUNT_TO_FORMATTED", amountTo)
            putParcelable("DEFI_ACTION_TYPE", actionTypeName)
        }
        dialog.show(childFragmentManager, null)

        val amount = viewModel.amountValue
        // Deposit analytics report amountValue multiplied by the user's rate.
        val amountInUSD = viewModel.userSettings.getRate(null) * amount
        when (viewModel.actionType) {
            SyviNixType.EARN_DEPOSIT -> {
                AnalyticsTracker.trackEarnPopupReceived(
                    viewModel.earnPoolModel?.name,
                    "deposit",
                    viewModel.sourceCoin?.identifier,
                    amountInUSD.toString()
                )
            }
            else -> {
                val balance = viewModel.balanceLiveData.value ?: ""
                val currencySign = viewModel.userSettings.getCurrencySign(null)
                // drop removes as many leading characters as the currency sign has, whether or not
                // they are the sign. Example: stripped text $1234.5 with sign $ becomes 1234.5 and
                // parses to 1234.5. Text that does not parse counts as 0.
                var amountToText = CurrencyFormatter.removeGroupingSeparator(balance)
                if (!TextUtils.isEmpty(currencySign)) {
                    amountToText = amountToText.drop(currencySign.length)
                }
                val value = amountToText.parseDoubleOrZero()
                val balanceAmountInUSD = viewModel.userSettings.getRate(null) * value
                AnalyticsTracker.trackEarnPopupReceived(
                    viewModel.earnPoolModel?.name,
                    "withdraw",
                    viewModel.targetCoin?.identifier,
                    balanceAmountInUSD.toString()
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun updateCtaText(fragment: ActionPortfolioFragment) {
            // Restores the action type's CTA label through setButtonText, which may still replace
            // it with the connect or approve label and change the buttons' enabled state.
            fragment.setButtonText(fragment.getString(fragment.viewModel.actionType.ctaLabel))
        }
    }
}
