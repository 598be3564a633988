/*
 * Runs a dialog that shows a DeFi transaction and lets the user choose among three gas price
 * levels. It sends the outcome back through the activity's fragment manager under
 * "REQUEST_DEFI_ACTION". onViewCreated copies the arguments into the view model, wires clicks and
 * LiveData observers, and asks the API for the transaction method; the view model turns that
 * answer into further LiveData updates. Clicks, new gas prices and a new transaction method all
 * funnel into selectGasPrice. It writes the chosen level into the view model and the transaction
 * and recomputes both totals. resultDelivered in the view model is the state deliverResult and
 * onDismiss share.
 */
package com.fenmetix.crypto.defi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;

import com.fenmetix.crypto.databinding.FragmentDialogTransactionMessageBinding;

import com.fenmetix.crypto.defi.view_model.DefiTransactionMessageViewModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.GasPrices;
import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.fenmetix.crypto.models_kt.WalletTransactionMethod;

import java.math.BigDecimal;

import format.Formatter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import net.api.ApiClient;
import net.api.ResponseCallback;
import utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a transaction, with an optional approval, and lets the user pick a gas price option. If
 * dismissed with no result delivered, it still reports "REQUEST_DEFI_ACTION".
 */
// (@AndroidEntryPoint: its Hilt base is written by hand)
public final class DefiTransactionMessageDialogFragment extends
        Hilt_DefiTransactionMessageDialogFragment<FragmentDialogTransactionMessageBinding> {

    /**
     * Holds only the factory method and no state.
     */
    public static final Companion Companion = new Companion();

    /**
     * Resolved on the first getViewModel call through the three providers built in the
     * constructor.
     */
    public final ViewModelLazy viewModel;

    public final ActivityResultLauncher<Intent> resultLauncher;

    public DefiTransactionMessageDialogFragment() {
        // The base class calls this inflater function to build the binding it exposes as binding.
        super(BindingInflater.INSTANCE);
        // FragmentProvider returns this fragment, OwnerProvider casts it to ViewModelStoreOwner,
        // and a lazy with no locking caches it. The view model therefore lives in this fragment's
        // own store, and all three providers share the one owner.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerProvider(new FragmentProvider(this)));
        viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DefiTransactionMessageViewModel.class),
                (Function0) new ViewModelStoreProvider(ownerLazy),
                (Function0) new CreationExtrasProvider(ownerLazy),
                (Function0) new FactoryProvider(this, ownerLazy));
        // registerForActivityResult has to be called while the fragment is being constructed.
        // AndroidX rejects registration once the fragment has been created.
        // The wallet's answer: the sheet waits no longer.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> getViewModel().progressData.setValue(false));
    }

    // Highlights the chosen gas price option, stores it on the transaction and refreshes the totals
    public static final Unit selectGasPrice(DefiTransactionMessageDialogFragment fragment, String type) {
        // Needs the view to exist, since binding is read without a null check.
        FragmentDialogTransactionMessageBinding binding = fragment.binding;
        // Exactly one card is highlighted for "Standard", "Fast" or "Instant"; any other string
        // highlights none.
        binding.gasPriceStandard.setSelectedState(Intrinsics.areEqual(type, "Standard"));
        binding.gasPriceFast.setSelectedState(Intrinsics.areEqual(type, "Fast"));
        binding.gasPriceInstant.setSelectedState(Intrinsics.areEqual(type, "Instant"));

        DefiTransactionMessageViewModel viewModel = fragment.getViewModel();
        GasPriceItem selected;
        // Any type other than "Standard" or "Fast" takes the last branch and selects the Instant
        // level. In every branch, a missing Pair or a null first element leaves selected null.
        if (Intrinsics.areEqual(type, "Standard")) {
            Pair gasPricesResult = (Pair) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.getFirst()) != null) {
                selected = gasPrices.getStandard();
            } else {
                selected = null;
            }
        } else if (Intrinsics.areEqual(type, "Fast")) {
            Pair gasPricesResult = (Pair) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.getFirst()) != null) {
                selected = gasPrices.getFast();
            } else {
                selected = null;
            }
        } else {
            Pair gasPricesResult = (Pair) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.getFirst()) != null) {
                selected = gasPrices.getInstant();
            } else {
                selected = null;
            }
        }
        // Written before the totals are computed, because the lines below read it back from the
        // view model.
        viewModel.selectedGasPrice = selected;

        DefiTransactionDetails transactionDetails = viewModel.transactionDetails;
        WalletTransactionItem transaction;
        if (transactionDetails != null) {
            transaction = transactionDetails.getTransaction();
        } else {
            transaction = null;
        }
        if (transaction != null) {
            // Keeps the transaction's gas price in step with the chosen level; with no level it is
            // set to null.
            transaction.setGasPrice(selected != null ? selected.getGasPrice() : null);
        }

        GasPriceItem selectedGasPrice = fragment.getViewModel().selectedGasPrice;
        Double count;
        BigDecimal total;
        // The total is fee plus transaction amount in coin units, summed in BigDecimal to avoid
        // binary rounding. For example, count 0.002 goes through String.valueOf to "0.002", amount
        // "1.5" is parsed exactly, and the sum is 1.502. With no level or no fee count the total
        // is null.
        if (selectedGasPrice != null && (count = selectedGasPrice.getCount()) != null) {
            BigDecimal fee = new BigDecimal(String.valueOf(count.doubleValue()));
            WalletTransactionMethod method =
                    fragment.getViewModel().transactionMethodData.getValue();
            String amount;
            BigDecimal transactionAmount;
            if (method != null && (amount = method.getAmount()) != null) {
                // new BigDecimal throws NumberFormatException if the amount is not a decimal
                // string; a missing method or amount counts as zero.
                transactionAmount = new BigDecimal(amount);
            } else {
                transactionAmount = new BigDecimal(0.0);
            }
            total = fee.add(transactionAmount);
        } else {
            total = null;
        }

        TextView totalView = binding.tvTransactionTotal;
        // The total goes back to double only for display; a null total clears the text.
        Double totalValue = total != null ? Double.valueOf(total.doubleValue()) : null;
        Coin coin = fragment.getViewModel().coin;
        totalView.setText(totalValue != null ? Formatter.formatCryptoPrice(totalValue, coin != null ? coin.getSymbol() : null) : null);

        UserSettings settings = UserSettings.get();
        Coin currentCoin = fragment.getViewModel().coin;
        if (currentCoin != null) {
            // The coin's price in the user's currency times the total gives the fiat line; a coin
            // price of 2000 and a total of 1.502 show 3004, and a null total shows zero.
            double priceConverted = currentCoin.getPriceConverted(settings.getCurrency().getSymbol(), settings.getCurrencyExchange(settings.getCurrency()));
            binding.tvTransactionTotalFiat.setText(Formatter.formatPriceWithCurrencySign(priceConverted * (total != null ? total.doubleValue() : 0.0),
                    settings.getCurrency().getSign()));
            // Returns Unit once the fiat line is set; with no coin it returns null and leaves the
            // fiat text unchanged.
            return Unit.INSTANCE;
        }
        return null;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // deliverResult sets the flag before it calls dismiss, so a dismiss that follows a
        // delivered result sends nothing. Any other dismiss, such as the close button, sends an
        // empty Bundle so the caller still gets an answer.
        if (!getViewModel().resultDelivered) {
            requireActivity().getSupportFragmentManager()
                    .setFragmentResult("REQUEST_DEFI_ACTION", new Bundle());
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the view model's fields are left as they were.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable transactionItem;
            // From API 33 the typed getParcelable does the class check. Before that, the untyped
            // call is followed by an instanceof test, so a value of the wrong type becomes null
            // instead of failing the cast below.
            if (Build.VERSION.SDK_INT >= 33) {
                transactionItem = arguments.getParcelable("DEFI_TRANSACTION_ITEM", DefiTransactionDetails.class);
            } else {
                transactionItem = arguments.getParcelable("DEFI_TRANSACTION_ITEM");
                if (!(transactionItem instanceof DefiTransactionDetails)) {
                    transactionItem = null;
                }
            }
            getViewModel().transactionDetails = (DefiTransactionDetails) transactionItem;

            Parcelable approveItem;
            if (Build.VERSION.SDK_INT >= 33) {
                approveItem = arguments.getParcelable("DEFI_APPROVE_ITEM", DefiApproveDetailInfo.class);
            } else {
                approveItem = arguments.getParcelable("DEFI_APPROVE_ITEM");
                if (!(approveItem instanceof DefiApproveDetailInfo)) {
                    approveItem = null;
                }
            }
            getViewModel().approveDetailInfo = (DefiApproveDetailInfo) approveItem;
            getViewModel().walletAddress = arguments.getString("EXTRA_WALLET_ADDRESS");
            // The approval part counts as present exactly when an approve item was passed.
            getViewModel().hasApproveInfo = getViewModel().approveDetailInfo != null;
        }

        FragmentDialogTransactionMessageBinding binding = this.binding;

        // Each card passes the exact name that selectGasPrice compares against.
        ViewUtils.setOnSingleClick(binding.gasPriceStandard, () -> selectGasPrice(this, "Standard"));
        ViewUtils.setOnSingleClick(binding.gasPriceFast, () -> selectGasPrice(this, "Fast"));
        ViewUtils.setOnSingleClick(binding.gasPriceInstant, () -> selectGasPrice(this, "Instant"));

        ViewUtils.setOnSingleClick(binding.btnTransactionClose, () -> { dismiss(); return Unit.INSTANCE; });

        // The confirm: the button stays off until the answer, and the transaction goes back with its gas price.
        binding.btnTransactionConfirm.setOnClickListener(v -> {
            // The progress observer below is what turns the button back on, when progressData
            // becomes anything other than TRUE.
            binding.btnTransactionConfirm.setEnabled(false);
            getViewModel().confirm();
        });

        DefiTransactionMessageViewModel viewModel = getViewModel();
        // A new transaction method can change the amount, so the current level is reapplied to
        // recompute both totals.
        viewModel.transactionMethodData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(method -> selectGasPrice(this, currentGasType(viewModel))));

        // Transaction and approval updates both lead to deliverResult, whose flag lets only the
        // first of them send the result and dismiss.
        viewModel.transactionData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(details -> deliverResult(viewModel)));

        viewModel.approveData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(approve -> deliverResult(viewModel)));

        viewModel.progressData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(progress -> {
                            // A null progress value counts as not busy and enables the button.
                            if (this.binding != null) this.binding.btnTransactionConfirm.setEnabled(!Boolean.TRUE.equals(progress));
                            return Unit.INSTANCE;
                        }));

        viewModel.statusData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(status -> {
                            // Null status values are ignored; any other value must be a String, or
                            // the cast throws.
                            if (status != null) Toast.makeText(requireContext(), (String) status, Toast.LENGTH_SHORT).show();
                            return Unit.INSTANCE;
                        }));

        viewModel.eventData
                .observe(getViewLifecycleOwner(), new ObserverWrapper(intent -> {
                    // Whatever the launched activity returns, the callback registered in the
                    // constructor only clears progress.
                    resultLauncher.launch((Intent) intent);
                    return Unit.INSTANCE;
                }));

        // Gas prices arrive as a Pair whose first element is the GasPrices; the second element is
        // not read here.
        viewModel.gasPricesData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(result -> showGasPrices(viewModel, (Pair) result)));

        // The method lookup runs each time the view is created, and only when the details, their
        // transaction and its JSON all exist.
        DefiTransactionDetails transactionDetails = viewModel.transactionDetails;
        if (transactionDetails != null) {
            WalletTransactionItem transaction = transactionDetails.getTransaction();
            if (transaction != null) {
                String transactionJson = WalletTransactionItem.Companion.toJson(transaction);
                if (transactionJson != null) {
                    try {
                        JSONObject request = new JSONObject(transactionJson);
                        // The request is the transaction JSON without its id, with gasPrice
                        // defaulted to "0" when absent and from set to the wallet address.
                        request.remove("id");
                        if (!request.has("gasPrice")) {
                            request.put("gasPrice", "0");
                        }
                        // org.json's put with a null value removes the key, so a missing wallet
                        // address leaves the request without "from".
                        request.put("from", viewModel.walletAddress);
                        String networkName = viewModel.getNetworkName();
                        ApiClient.INSTANCE.getTransactionMethod(networkName, request.toString(), new ResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                // Success and failure both go to one view model method, with the
                                // unused side passed as null.
                                viewModel.onTransactionMethodResponse(response, null);
                            }

                            @Override
                            public void onError(String error) {
                                viewModel.onTransactionMethodResponse(null, error);
                            }
                        });
                    } catch (JSONException exception) {
                        // sneakyThrow always throws, so this throw only satisfies the compiler;
                        // the JSONException propagates unchanged.
                        throw sneakyThrow(exception);
                    }
                }
            }
        }
    }

    // The level picked, Fast until one is (as the wallet's gas sheet starts)
    private static String currentGasType(DefiTransactionMessageViewModel viewModel) {
        // The name is fed back into selectGasPrice, so a type other than "Standard", "Fast" or
        // "Instant" leaves every card unhighlighted.
        return viewModel.selectedGasPrice != null ? viewModel.selectedGasPrice.getType() : "Fast";
    }

    // The network's levels on the three options, each with its fee in the coin; the level picked is kept
    private Unit showGasPrices(DefiTransactionMessageViewModel viewModel, Pair result) {
        GasPrices gasPrices = result != null ? (GasPrices) result.getFirst() : null;
        // Returns early when there are no prices yet or the view is gone.
        if (gasPrices == null || this.binding == null) return Unit.INSTANCE;
        String symbol = viewModel.coin != null ? viewModel.coin.getSymbol() : null;
        // All three cards are bound before the level is reselected, so the totals use the new fee
        // counts.
        this.binding.gasPriceStandard.bind(gasPrices.getStandard(), symbol);
        this.binding.gasPriceFast.bind(gasPrices.getFast(), symbol);
        this.binding.gasPriceInstant.bind(gasPrices.getInstant(), symbol);
        // Reselecting the previously chosen type keeps the user's choice across a price refresh
        // but takes its new numbers.
        return selectGasPrice(this, currentGasType(viewModel));
    }

    // The answer goes to the caller once, with the transaction (its gas price set) and the approval
    private Unit deliverResult(DefiTransactionMessageViewModel viewModel) {
        if (viewModel.resultDelivered) return Unit.INSTANCE;
        // The flag must be set before dismiss, because dismiss leads to onDismiss, which checks
        // it.
        viewModel.resultDelivered = true;
        Bundle result = new Bundle();
        // The transaction carries the gas price selectGasPrice wrote into it; the approve item may
        // be null.
        result.putParcelable("DEFI_TRANSACTION_ITEM", viewModel.transactionDetails);
        result.putParcelable("DEFI_APPROVE_ITEM", viewModel.approveDetailInfo);
        requireActivity().getSupportFragmentManager().setFragmentResult("REQUEST_DEFI_ACTION", result);
        dismiss();
        return Unit.INSTANCE;
    }

    public final DefiTransactionMessageViewModel getViewModel() {
        // The first call creates the view model, or fetches it, through the store, extras and
        // factory providers.
        return (DefiTransactionMessageViewModel) viewModel.getValue();
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is and
        // callers need no throws clause.
        throw (T) thrown;
    }

    public static final class Companion {

        /**
         * Stores the arguments under the keys onViewCreated reads; any of the three may be null.
         */
        public final DefiTransactionMessageDialogFragment newInstance(
                final DefiTransactionDetails transactionDetails,
                final DefiApproveDetailInfo approveDetailInfo,
                final String walletAddress
        ) {
            DefiTransactionMessageDialogFragment dialogFragment =
                    new DefiTransactionMessageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("DEFI_TRANSACTION_ITEM", transactionDetails);
            bundle.putParcelable("DEFI_APPROVE_ITEM", approveDetailInfo);
            // The String is stored as is, so getString reads it back in onViewCreated.
            bundle.putSerializable("EXTRA_WALLET_ADDRESS", walletAddress);
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

    }
}
