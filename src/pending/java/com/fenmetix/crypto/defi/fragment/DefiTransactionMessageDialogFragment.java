package com.fenmetix.crypto.defi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;

import com.fenmetix.crypto.defi.view_model.DefiTransactionMessageViewModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.GasPrices;
import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.fenmetix.crypto.models_kt.WalletTransactionMethod;
import com.walletconnect.ac3;
import com.walletconnect.bc3;
import com.walletconnect.bd;
import com.walletconnect.cc3;
import com.walletconnect.cd7;
import com.walletconnect.dbb;
import com.walletconnect.dc3;
import com.walletconnect.dd;
import com.walletconnect.dfb;
import com.walletconnect.dk7;
import com.walletconnect.ec3;
import com.walletconnect.gpe;
import com.walletconnect.hc3;
import com.walletconnect.if4;
import com.walletconnect.j65;
import com.walletconnect.kxe;
import com.walletconnect.m64;
import com.walletconnect.nv9;
import com.walletconnect.o1e;
import com.walletconnect.pn6;
import com.walletconnect.t0d;
import com.walletconnect.ub3;
import com.walletconnect.vb3;
import com.walletconnect.ve7;
import com.walletconnect.wb3;
import com.walletconnect.x05;
import com.walletconnect.xb3;
import com.walletconnect.yb3;
import com.walletconnect.zb3;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Shows a transaction, with an optional approval, and lets the user pick a gas price option. If
 * dismissed with no result delivered, it still reports "REQUEST_DEFI_ACTION".
 */
@AndroidEntryPoint
public final class DefiTransactionMessageDialogFragment extends
        Hilt_DefiTransactionMessageDialogFragment<x05> {

    public static final Companion Companion = new Companion();

    public final ViewModelLazy viewModel;

    public final dd<Intent> resultLauncher;

    public DefiTransactionMessageDialogFragment() {
        super(BindingInflater.INSTANCE);
        // One owner lazy is shared by the store, extras and factory providers, so all three
        // resolve against the same owner.
        cd7 ownerLazy = ve7.b(dk7.NONE, new OwnerProvider(new FragmentProvider(this)));
        viewModel = (ViewModelLazy) j65.b(this, dbb.a(DefiTransactionMessageViewModel.class),
                new ViewModelStoreProvider(ownerLazy),
                new CreationExtrasProvider(ownerLazy),
                new FactoryProvider(this, ownerLazy));
        // registerForActivityResult has to be called while the fragment is being constructed.
        // AndroidX rejects registration once the fragment has been created.
        resultLauncher = registerForActivityResult(new bd(), new gpe(this, 7));
    }

    // Highlights the chosen gas price option, stores it on the transaction and refreshes the totals
    public static final o1e selectGasPrice(DefiTransactionMessageDialogFragment fragment, String type) {
        x05 binding = (x05) fragment.binding;
        // Exactly one option ends up highlighted. For the price lookup, any type other than
        // "Standard" or "Fast" is treated as the Instant option.
        binding.W.setSelectedState(pn6.d(type, "Standard"));
        binding.g.setSelectedState(pn6.d(type, "Fast"));
        binding.V.setSelectedState(pn6.d(type, "Instant"));

        DefiTransactionMessageViewModel viewModel = fragment.getViewModel();
        GasPriceItem selected;
        if (pn6.d(type, "Standard")) {
            nv9 gasPricesResult = (nv9) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            // If gas prices have not arrived yet, the selection becomes null. That clears the
            // transaction's gas price and leaves the totals null.
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.a) != null) {
                selected = gasPrices.getStandard();
            } else {
                selected = null;
            }
        } else if (pn6.d(type, "Fast")) {
            nv9 gasPricesResult = (nv9) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.a) != null) {
                selected = gasPrices.getFast();
            } else {
                selected = null;
            }
        } else {
            nv9 gasPricesResult = (nv9) fragment.getViewModel().gasPricesData.getValue();
            GasPrices gasPrices;
            if (gasPricesResult != null && (gasPrices = (GasPrices) gasPricesResult.a) != null) {
                selected = gasPrices.getInstant();
            } else {
                selected = null;
            }
        }
        // This is stored first because the totals below read it back from the view model.
        viewModel.selectedGasPrice = selected;

        DefiTransactionDetails transactionDetails = viewModel.transactionDetails;
        WalletTransactionItem transaction;
        if (transactionDetails != null) {
            transaction = transactionDetails.getTransaction();
        } else {
            transaction = null;
        }
        if (transaction != null) {
            // A null selection clears any gas price already on the transaction.
            transaction.setGasPrice(selected != null ? selected.getGasPrice() : null);
        }

        GasPriceItem selectedGasPrice = fragment.getViewModel().selectedGasPrice;
        Double count;
        BigDecimal total;
        if (selectedGasPrice != null && (count = selectedGasPrice.getCount()) != null) {
            // Going through the String keeps the decimal as printed, so 0.1 stays exactly 0.1
            // rather than the binary expansion new BigDecimal(double) would give.
            BigDecimal fee = new BigDecimal(String.valueOf(count.doubleValue()));
            WalletTransactionMethod method =
                    (WalletTransactionMethod) fragment.getViewModel().transactionMethodData.getValue();
            String amount;
            BigDecimal transactionAmount;
            // A missing method or amount counts as zero. A non-numeric amount string makes new
            // BigDecimal throw NumberFormatException.
            if (method != null && (amount = method.getAmount()) != null) {
                transactionAmount = new BigDecimal(amount);
            } else {
                transactionAmount = new BigDecimal(0.0);
            }
            // A fee of 0.002 and an amount of 1.5 give a total of 1.502.
            total = fee.add(transactionAmount);
        } else {
            total = null;
        }

        TextView totalView = binding.f0;
        Double totalValue = total != null ? Double.valueOf(total.doubleValue()) : null;
        Coin coin = fragment.getViewModel().coin;
        totalView.setText(t0d.P(totalValue, coin != null ? coin.getSymbol() : null));

        UserSettings settings = UserSettings.get();
        Coin currentCoin = fragment.getViewModel().coin;
        if (currentCoin != null) {
            double priceConverted = currentCoin.getPriceConverted(settings, settings.getCurrency());
            // The fiat value is the coin price times the total. For example, 2000 × 1.502 = 3004.
            // A null total shows 0.
            binding.i0.setText(t0d.O(Double.valueOf(priceConverted * (total != null ? total.doubleValue() : 0.0)),
                    settings.getCurrency().getSign()));
            return o1e.a;
        }
        // With no coin, the fiat text is left unchanged.
        return null;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // An empty result is sent so the caller still hears back when the dialog closes without a
        // delivered result.
        if (!getViewModel().resultDelivered) {
            requireActivity().getSupportFragmentManager()
                    .setFragmentResult("REQUEST_DEFI_ACTION", new Bundle());
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable transactionItem;
            // From API 33 the typed getParcelable is used. Older versions use the untyped call and
            // drop a value of the wrong type.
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
            // Without arguments, none of these view model fields are touched and they keep their
            // previous values.
            getViewModel().hasApproveInfo = getViewModel().approveDetailInfo != null;
        }

        x05 binding = (x05) this.binding;

        if4.v0(binding.W, new ub3(this));
        if4.v0(binding.g, new vb3(this));
        if4.v0(binding.V, new wb3(this));

        if4.v0(binding.b, new xb3(this));

        binding.c.setOnClickListener(new kxe(binding, this, 2));

        // The observers are tied to the view lifecycle, so a recreated view does not pile up
        // duplicate observers.
        DefiTransactionMessageViewModel viewModel = getViewModel();
        viewModel.transactionMethodData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new yb3(this, viewModel)));

        viewModel.transactionData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new zb3(this, viewModel)));

        viewModel.approveData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new ac3(this, viewModel)));

        viewModel.progressData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new bc3(this)));

        viewModel.statusData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new cc3(this)));

        viewModel.eventData
                .observe(getViewLifecycleOwner(), new m64<>(new dc3(this)));

        viewModel.gasPricesData
                .observe(getViewLifecycleOwner(),
                        new ObserverWrapper(new ec3(this, viewModel)));

        // This runs on every view creation. The JSON request drops "id", sets "gasPrice" to "0"
        // only when it is absent, and takes "from" from the wallet address.
        DefiTransactionDetails transactionDetails = viewModel.transactionDetails;
        if (transactionDetails != null) {
            WalletTransactionItem transaction = transactionDetails.getTransaction();
            if (transaction != null) {
                String transactionJson = WalletTransactionItem.Companion.toJson(transaction);
                if (transactionJson != null) {
                    try {
                        JSONObject request = new JSONObject(transactionJson);
                        request.remove("id");
                        if (!request.has("gasPrice")) {
                            request.put("gasPrice", "0");
                        }
                        request.put("from", viewModel.walletAddress);
                        String networkName = viewModel.getNetworkName();
                        dfb.h.m(networkName, request.toString(), new hc3(viewModel));
                    } catch (JSONException exception) {
                        // The checked JSONException is rethrown unchanged rather than wrapped.
                        throw sneakyThrow(exception);
                    }
                }
            }
        }
    }

    /**
     * The first call resolves the view model. Later calls return the same instance for as long as
     * its store lives.
     */
    public final DefiTransactionMessageViewModel getViewModel() {
        return (DefiTransactionMessageViewModel) viewModel.getValue();
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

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
            // It is stored with putSerializable but read back with getString. Reading works
            // because the value is a String under the same key.
            bundle.putSerializable("EXTRA_WALLET_ADDRESS", walletAddress);
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

    }
}
