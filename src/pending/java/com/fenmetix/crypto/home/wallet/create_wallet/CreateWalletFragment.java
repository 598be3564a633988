package com.fenmetix.crypto.home.wallet.create_wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.loyalty.lootbox.models.LootBoxClaimInfoModel;
import com.fenmetix.crypto.models_kt.Wallet;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AppActionBar;
import com.walletconnect.be2;
import com.walletconnect.bg6;
import com.walletconnect.dc6;
import com.walletconnect.jf4;
import com.walletconnect.mtc;
import com.walletconnect.ob;
import com.walletconnect.pr5;
import com.walletconnect.qm3;
import com.walletconnect.td2;
import com.walletconnect.ud2;
import com.walletconnect.vd2;
import com.walletconnect.vs1;
import com.walletconnect.wd2;
import com.walletconnect.wl;
import com.walletconnect.wxb;
import com.walletconnect.wzd;
import com.walletconnect.xd2;
import com.walletconnect.ym8;
import com.walletconnect.zgd;

import java.util.List;

/**
 * Step of wallet creation where the user enters a six-digit PIN, one EditText per digit. The PIN
 * typed so far lives in the view model's e.
 */
public final class CreateWalletFragment extends BaseHomeFragment {

    public static final int INITIAL_INDEX = 0;

    public interface WalletCreationListener {

        void onWalletCreated(String address, Wallet wallet);

    }

    public final wxb viewModel = (wxb) bg6.a(new ViewModelLoader());

    public WalletCreationListener listener;

    public ob binding;
    public List<? extends EditText> inputList;

    @Override
    public final void onAttach(Context context) {
        pr5.g(context, "context");
        super.onAttach(context);
        // Set to null when the host activity does not implement WalletCreationListener, so callers
        // must handle the missing listener.
        listener = context instanceof WalletCreationListener ? (WalletCreationListener) context : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pr5.g(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_create_wallet, container, false);

        // As in other bindings, i tracks the id being looked up so that the exception names the
        // first view that was not found.
        int i = com.appsflyer.R.id.action_bar;
        AppActionBar actionBar = (AppActionBar) wzd.r(rootView, com.appsflyer.R.id.action_bar);
        if (actionBar != null) {
            i = R.id.image_icon;
            ImageView icon = (ImageView) wzd.r(rootView, R.id.image_icon);
            if (icon != null) {
                i = R.id.input_fifth;
                EditText inputFifth = (EditText) wzd.r(rootView, R.id.input_fifth);
                if (inputFifth != null) {
                    i = R.id.input_first;
                    EditText inputFirst = (EditText) wzd.r(rootView, R.id.input_first);
                    if (inputFirst != null) {
                        i = R.id.input_fourth;
                        EditText inputFourth = (EditText) wzd.r(rootView, R.id.input_fourth);
                        if (inputFourth != null) {
                            i = R.id.input_second;
                            EditText inputSecond = (EditText) wzd.r(rootView, R.id.input_second);
                            if (inputSecond != null) {
                                i = R.id.input_sixth;
                                EditText inputSixth = (EditText) wzd.r(rootView, R.id.input_sixth);
                                if (inputSixth != null) {
                                    i = R.id.input_third;
                                    EditText inputThird = (EditText) wzd.r(rootView, R.id.input_third);
                                    if (inputThird != null) {
                                        i = R.id.label_description;
                                        TextView labelDescription = (TextView) wzd.r(rootView, R.id.label_description);
                                        if (labelDescription != null) {
                                            i = R.id.label_error;
                                            TextView labelError = (TextView) wzd.r(rootView, R.id.label_error);
                                            if (labelError != null) {
                                                i = R.id.label_title;
                                                TextView labelTitle = (TextView) wzd.r(rootView, R.id.label_title);
                                                if (labelTitle != null) {
                                                    i = R.id.layout_inputs;
                                                    LinearLayout layoutInputs = (LinearLayout) wzd.r(rootView, R.id.layout_inputs);
                                                    if (layoutInputs != null) {
                                                        binding = new ob((ConstraintLayout) rootView, actionBar, icon, inputFifth, inputFirst, inputFourth, inputSecond, inputSixth, inputThird, labelDescription, labelError, labelTitle, layoutInputs);
                                                        ConstraintLayout root = binding.a();
                                                        pr5.f(root, "binding.root");
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        pr5.g(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A lootbox reward passed to the host activity is copied into the view model. Without the
        // extra, g keeps its current value.
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            LootBoxClaimInfoModel rewardItem = null;
            // API 33 and above use the typed getParcelableExtra. Older versions read untyped and
            // drop values of another class to null.
            if (Build.VERSION.SDK_INT >= 33) {
                rewardItem = intent.getParcelableExtra("extra_key_lootbox_claim_item", LootBoxClaimInfoModel.class);
            } else {
                Parcelable object = intent.getParcelableExtra("extra_key_lootbox_claim_item");
                rewardItem = object instanceof LootBoxClaimInfoModel ? (LootBoxClaimInfoModel) object : null;
            }
            if (rewardItem != null) {
                getViewModel().g = rewardItem.claimValue;
            }
        }
        // Logged on every view creation, including after the view is recreated.
        wl.j(wl.a, "cs_wallet_pin_creation_started", false, false, false, new wl.a[0], 30);
        EditText[] editTextArray = new EditText[] {
                (EditText) com.fenmetix.crypto.portfolio.R,
                (EditText) binding.T,
                (EditText) binding.V,
                (EditText) binding.S,
                (EditText) binding.Q,
                (EditText) binding.U
        };
        // k runs 0 to 5 alongside the enhanced for loop, so input and inputList.get(k) are the
        // same view.
        int i = INITIAL_INDEX;
        inputList = ym8.w0(editTextArray);
        for (EditText input : inputList) {
            int k = i++;
            EditText currentInput = inputList.get(k);
            // For the first and last inputs these neighbour indices fall outside the list (-1 and
            // 6).
            EditText prev = vs1.E1(inputList, k - 1);
            EditText next = vs1.E1(inputList, k + 1);
            currentInput.setOnKeyListener(new td2(this, currentInput, prev));
            currentInput.addTextChangedListener(new wd2(this, k, next, currentInput));
            // When the view model's f flag is set, every digit box is drawn with the error
            // background on each view creation.
            if (getViewModel().f) {
                input.setBackgroundResource(R.drawable.bg_wallet_pin_error);
            } else {
                input.setBackgroundResource(R.drawable.selector_wallet_pin);
            }
            // Only the input at the current PIN length position is focusable
            if (k == getViewModel().e.length()) {
                input.setFocusable(true);
                input.setFocusableInTouchMode(true);
                input.requestFocus();
                mtc.A(requireContext(), input);
                // A second action on the same input runs 500 ms later on the main looper, after
                // the immediate focus and mtc.A call.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new zgd(this, input, 3), 500);
            } else {
                input.setFocusable(false);
                input.setFocusableInTouchMode(false);
            }
        }
        getViewModel();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are registered afresh on recreation.
        getViewModel().b.observe(getViewLifecycleOwner(), new xd2(new ud2(this), 0));
        getViewModel().c.observe(getViewLifecycleOwner(), new qm3<>(new vd2(this)));
        getViewModel().a.observe(getViewLifecycleOwner(), new qm3<>(new CreateWalletObserver(this)));
    }

    /**
     * Resolved lazily through ViewModelLoader on first use. Scoped to this fragment, so every call
     * returns the same be2 for the fragment's lifetime.
     */
    public final be2 getViewModel() {
        return (be2) viewModel.getValue();
    }

    private final class ViewModelLoader extends dc6 implements jf4 {

        public ViewModelLoader() {
            // Passes 0 to the superclass constructor.
            super(0);
        }

        @Override
        public final Object invoke() {
            return new ViewModelProvider(CreateWalletFragment.this).get(be2.class);
        }
    }
}
