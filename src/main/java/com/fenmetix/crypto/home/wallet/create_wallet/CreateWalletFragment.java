/*
 * Builds a PIN screen from six digit boxes and wires each box to its neighbours through key and
 * text listeners. It also reacts to three LiveData streams of a fragment-scoped
 * CreateWalletViewModel. onCreateView must run first, because onViewCreated reads binding. On each
 * view creation the boxes are restyled from the view model's pinError flag. Only the box at the
 * pin's current length can take focus. Host activities that implement WalletCreationListener are
 * kept in listener; other hosts leave it null.
 */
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
import com.walletconnect.ConsumingEventObserver;
import com.walletconnect.CreateWalletViewModel;
import com.walletconnect.FragmentCreateWalletBinding;
import com.walletconnect.PinBoxDeleteListener;
import com.walletconnect.PinBoxTextWatcher;
import com.walletconnect.PinErrorHandler;
import com.walletconnect.PinStepHandler;
import com.walletconnect.TaggedObserver;
import com.walletconnect.DelayedUiRunnable;

import java.util.List;

import androidx.viewbinding.ViewBindings;
import app.common.core.util.EventLogger;
import com.fenmetix.crypto.util.Utils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Step of wallet creation where the user enters a six-digit PIN, one EditText per digit. The PIN
 * typed so far lives in the view model's pin.
 */
public final class CreateWalletFragment extends BaseHomeFragment {

    /**
     * Start value of the box counter in onViewCreated, so index k matches position k in inputList.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Implemented by the host; onAttach picks it up by checking the attach context.
     */
    public interface WalletCreationListener {

        void onWalletCreated(String address, Wallet wallet);

    }

    /**
     * Not resolved until getViewModel is first called; ViewModelLoader then asks ViewModelProvider
     * for it.
     */
    public final Lazy viewModel = LazyKt.lazy(new ViewModelLoader());

    /**
     * Null when the attach context does not implement WalletCreationListener, so any use must
     * check it.
     */
    public WalletCreationListener listener;

    public FragmentCreateWalletBinding binding;
    /**
     * Fixed order, first to sixth, set in onViewCreated; a box's index here equals its digit
     * position in pin.
     */
    public List<? extends EditText> inputList;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        listener = context instanceof WalletCreationListener ? (WalletCreationListener) context : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_create_wallet, container, false);

        // i always holds the ID being looked up, so when a lookup returns null the exception below
        // names that exact view. The chain stops at the first missing one.
        int i = R.id.action_bar;
        AppActionBar actionBar = (AppActionBar) ViewBindings.findChildViewById(rootView, R.id.action_bar);
        if (actionBar != null) {
            i = R.id.image_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_icon);
            if (icon != null) {
                i = R.id.input_fifth;
                EditText inputFifth = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_fifth);
                if (inputFifth != null) {
                    i = R.id.input_first;
                    EditText inputFirst = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_first);
                    if (inputFirst != null) {
                        i = R.id.input_fourth;
                        EditText inputFourth = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_fourth);
                        if (inputFourth != null) {
                            i = R.id.input_second;
                            EditText inputSecond = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_second);
                            if (inputSecond != null) {
                                i = R.id.input_sixth;
                                EditText inputSixth = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_sixth);
                                if (inputSixth != null) {
                                    i = R.id.input_third;
                                    EditText inputThird = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_third);
                                    if (inputThird != null) {
                                        i = R.id.label_description;
                                        TextView labelDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.label_description);
                                        if (labelDescription != null) {
                                            i = R.id.label_error;
                                            TextView labelError = (TextView) ViewBindings.findChildViewById(rootView, R.id.label_error);
                                            if (labelError != null) {
                                                i = R.id.label_title;
                                                TextView labelTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.label_title);
                                                if (labelTitle != null) {
                                                    i = R.id.layout_inputs;
                                                    LinearLayout layoutInputs = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_inputs);
                                                    if (layoutInputs != null) {
                                                        // Reached only when all twelve child views were
                                                        // found.
                                                        binding = new FragmentCreateWalletBinding((ConstraintLayout) rootView, actionBar, icon, inputFifth, inputFirst, inputFourth, inputSecond, inputSixth, inputThird, labelDescription, labelError, labelTitle, layoutInputs);
                                                        ConstraintLayout root = binding.getRoot();
                                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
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
        // For example, a layout without input_third ends the chain at that check, and the message
        // carries input_third's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A lootbox reward passed to the host activity is copied into the view model. Without the
        // extra, claimValue keeps its current value.
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            LootBoxClaimInfoModel rewardItem = null;
            // API 33 offers the class-typed getParcelableExtra. Older versions read the extra
            // untyped and keep it only if it is a LootBoxClaimInfoModel.
            if (Build.VERSION.SDK_INT >= 33) {
                rewardItem = intent.getParcelableExtra("extra_key_lootbox_claim_item", LootBoxClaimInfoModel.class);
            } else {
                Parcelable object = intent.getParcelableExtra("extra_key_lootbox_claim_item");
                rewardItem = object instanceof LootBoxClaimInfoModel ? (LootBoxClaimInfoModel) object : null;
            }
            if (rewardItem != null) {
                getViewModel().claimValue = rewardItem.getClaimValue();
            }
        }
        // Logged on every view creation, so returning to this screen with a new view logs it
        // again.
        EventLogger.INSTANCE.logEvent("cs_wallet_pin_creation_started", false);
        EditText[] editTextArray = new EditText[] {
                binding.inputFirst,
                binding.inputSecond,
                binding.inputThird,
                binding.inputFourth,
                binding.inputFifth,
                binding.inputSixth
        };
        int i = INITIAL_INDEX;
        inputList = java.util.Arrays.asList(editTextArray);
        // k comes from a separate counter, so prev and next are this box's neighbours in
        // inputList. For the first box getOrNull(-1) gives null, and for the sixth getOrNull(6)
        // gives null, so the two ends have no previous or next box.
        for (EditText input : inputList) {
            int k = i++;
            EditText currentInput = inputList.get(k);
            EditText prev = CollectionsKt.getOrNull(inputList, k - 1);
            EditText next = CollectionsKt.getOrNull(inputList, k + 1);
            // Key events get the previous box, while text changes get this box's index and the
            // next box.
            currentInput.setOnKeyListener(new PinBoxDeleteListener(this, currentInput, prev));
            currentInput.addTextChangedListener(new PinBoxTextWatcher(this, k, next, currentInput));
            // When the view model's pinError flag is set, every digit box is drawn with the error
            // background on each view creation.
            if (getViewModel().pinError) {
                input.setBackgroundResource(R.drawable.bg_wallet_pin_error);
            } else {
                input.setBackgroundResource(R.drawable.selector_wallet_pin);
            }
            // Only the input at the current PIN length position is focusable
            if (k == getViewModel().pin.length()) {
                // For example, with pin "12" only k == 2, inputThird, gets focus and the keyboard.
                // With a six-character pin no index matches, so no box is focusable.
                input.setFocusable(true);
                input.setFocusableInTouchMode(true);
                input.requestFocus();
                Utils.showKeyboard(requireContext(), input);
                // A second action on the same input runs 500 ms later on the main looper, after
                // the immediate focus and Utils.showKeyboard call.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new DelayedUiRunnable(this, input, 3), 500);
            } else {
                input.setFocusable(false);
                input.setFocusableInTouchMode(false);
            }
        }
        // Only resolves the lazy view model; the calls below reuse that same instance.
        getViewModel();
        // All three observers are bound to the view lifecycle owner, so they are removed when the
        // view is destroyed. A recreated view registers fresh ones without keeping the old ones.
        // errorMessage and walletCreated go through ConsumingEventObserver, while confirming goes
        // through a TaggedObserver to PinStepHandler.
        getViewModel().confirming.observe(getViewLifecycleOwner(), new TaggedObserver(new PinStepHandler(this), 0));
        getViewModel().errorMessage.observe(getViewLifecycleOwner(), new ConsumingEventObserver<>(new PinErrorHandler(this)));
        getViewModel().walletCreated.observe(getViewLifecycleOwner(), new ConsumingEventObserver<>(new CreateWalletObserver(this)));
    }

    /**
     * Resolved lazily through ViewModelLoader on first use. Scoped to this fragment, so every call
     * returns the same CreateWalletViewModel for the fragment's lifetime.
     */
    public final CreateWalletViewModel getViewModel() {
        return (CreateWalletViewModel) viewModel.getValue();
    }

    /**
     * The Function0 handed to LazyKt.lazy, whose invoke runs at most once, on the first getValue.
     * ViewModelProvider on this fragment returns the same instance while the fragment's
     * ViewModelStore lives, including across configuration changes.
     */
    private final class ViewModelLoader extends Lambda<Object> implements Function0<Object> {

        public ViewModelLoader() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new ViewModelProvider(CreateWalletFragment.this).get(CreateWalletViewModel.class);
        }
    }
}
