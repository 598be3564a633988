/*
 * Runs the wallet swap screen on top of BaseWalletActivity, which calls back into the overridden
 * methods here. onCreate hides the from/to coin layouts and watches the view model's swapStatus
 * and swapEvent. The status string picks the label, colour and enabled state of both swap buttons.
 * launchPinConfirmation opens the PIN screen through one of two launchers, chosen by the state of
 * the "to" wallet item. Every view-model access goes through getViewModel, which needs the wallet
 * extra that newIntent puts on the intent.
 */
package com.fenmetix.crypto.home.wallet.swap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.wallet.pin.WalletPinActivity;
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.Wallet;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import resultcontract.IntentResultContract;

import swapmodel.SwapEventHandler;
import swapmodel.SwapResultListener;
import swapmodel.SwapViewModel;
import swapmodel.SwapViewModelFactory;

import swapbase.BaseWalletActivity;

import observer.SwapStatusObserver;

import utils.AnalyticsUtils;
import utils.Event;
import util.ThemeUtils;

import swapinfo.SwapInfoDialogFragment;

public final class SwapWalletActivity extends BaseWalletActivity {

    /**
     * Both launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult before the activity reaches CREATED.
     */
    public final ActivityResultLauncher<Intent> swapPinLauncher;
    public final ActivityResultLauncher<Intent> approvePinLauncher;

    /**
     * Callers should build the intent here so that EXTRA_KEY_WALLET is present when getViewModel
     * reads it.
     */
    public static Intent newIntent(Context context, Wallet wallet, String source) {
        Intent intent = new Intent(context, SwapWalletActivity.class);
        intent.putExtra("EXTRA_KEY_WALLET", wallet);
        intent.putExtra("EXTRA_SOURCE", source);
        return intent;
    }

    /**
     * The two listeners differ only by the int passed: 0 for the swap launcher and 1 for the
     * approve launcher.
     */
    public SwapWalletActivity() {
        swapPinLauncher = registerForActivityResult(new IntentResultContract(),
                new SwapResultListener(this, 0));
        approvePinLauncher = registerForActivityResult(new IntentResultContract(),
                new SwapResultListener(this, 1));
    }

    @Override
    public void showSwapButtonState(String swapStatus) {
        String swapButtonText;
        // The default background for the "success" branch and the fallback branch; only "pending"
        // replaces it.
        int swapButtonBgRes = R.drawable.shape_with_radius_22_accent;
        int textColor;
        // The "success" branch changes only text and colour, so enabled state, alpha and shadows
        // stay as setButtonsEnabled last left them.
        if ("success".equals(swapStatus)) {
            swapButtonText = getString(R.string.label_submit_swap);
            textColor = ThemeUtils.getThemeColor(this, R.attr.f10Color);
        } else if ("pending".equals(swapStatus)) {
            swapButtonBgRes = R.drawable.shape_with_radius_22_accent_15;
            swapButtonText = getString(R.string.label_approving) + " " +
                    getToCoinSymbol();
            textColor = ThemeUtils.getThemeColor(this, R.attr.colorAccent);
            // "pending" disables both buttons but keeps them fully opaque and drops the shadows,
            // unlike setButtonsEnabled(false), which dims them to 0.3. For example, with a "to"
            // coin symbol of ETH the label reads the approving string followed by " ETH".
            getSwapButton().setAlpha(1f);
            getSwapButtonBottom().setAlpha(1f);
            getSwapButton().setEnabled(false);
            getSwapButtonBottom().setEnabled(false);
            // forceLayout marks each container for re-layout on the next layout pass after its
            // shadow flag changes.
            ShadowContainer shadowTop = getShadowTop();
            shadowTop.setShadowEnabled(false);
            shadowTop.forceLayout();
            ShadowContainer shadowBottom = getShadowBottom();
            shadowBottom.setShadowEnabled(false);
            shadowBottom.forceLayout();
        } else {
            // Any other status, including null, shows the approve label and re-enables both
            // buttons at full alpha without touching the shadows.
            textColor = ThemeUtils.getThemeColor(this, R.attr.f10Color);
            swapButtonText = getString(R.string.label_approve) + " " + getToCoinSymbol();
            getSwapButton().setEnabled(true);
            getSwapButtonBottom().setEnabled(true);
            getSwapButton().setAlpha(1f);
            getSwapButtonBottom().setAlpha(1f);
        }
        // Top and bottom buttons always end up with identical text, background and colour.
        getSwapButton().setText(swapButtonText);
        getSwapButton().setBackgroundResource(swapButtonBgRes);
        getSwapButton().setTextColor(textColor);
        getSwapButtonBottom().setText(swapButtonText);
        getSwapButtonBottom().setBackgroundResource(swapButtonBgRes);
        getSwapButtonBottom().setTextColor(textColor);
    }

    /**
     * Returns null when there is no "to" wallet item or it has no coin.
     */
    private String getToCoinSymbol() {
        WalletItem toWalletItem = getViewModel().getToWalletItem();
        if (toWalletItem != null) {
            Coin coin = toWalletItem.getCoin();
            if (coin != null) {
                return coin.getSymbol();
            }
        }
        return null;
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        getSwapButton().setEnabled(enabled);
        getSwapButtonBottom().setEnabled(enabled);
        if (enabled) {
            getSwapButton().setAlpha(1f);
            getSwapButtonBottom().setAlpha(1f);
            ShadowContainer shadowTop = getShadowTop();
            shadowTop.setShadowEnabled(true);
            shadowTop.forceLayout();
            ShadowContainer shadowBottom = getShadowBottom();
            shadowBottom.setShadowEnabled(true);
            shadowBottom.forceLayout();
        } else {
            getSwapButton().setAlpha(0.3f);
            getSwapButtonBottom().setAlpha(0.3f);
            ShadowContainer shadowTop = getShadowTop();
            shadowTop.setShadowEnabled(false);
            shadowTop.forceLayout();
            ShadowContainer shadowBottom = getShadowBottom();
            shadowBottom.setShadowEnabled(false);
            shadowBottom.forceLayout();
        }
    }

    @Override
    public void launchPinConfirmation() {
        // shouldApprove is checked first, so it takes precedence over isSuccess. A missing "to"
        // item, or one that is neither, launches nothing.
        WalletItem toWalletItem = getViewModel().getToWalletItem();
        if (toWalletItem != null) {
            if (toWalletItem.shouldApprove()) {
                approvePinLauncher.launch(createPinIntent(), null);
            } else if (toWalletItem.isSuccess()) {
                swapPinLauncher.launch(createPinIntent(), null);
            }
        }
    }

    // Pin screen with fingerprint enabled and empty confirm title and description
    private Intent createPinIntent() {
        Intent intent = new Intent(this, WalletPinActivity.class);
        intent.putExtra("KEY_IS_FINGERPRINT_ENABLED", true);
        intent.putExtra("KEY_CONFIRM_PIN_TITLE", "");
        intent.putExtra("KEY_CONFIRM_PIN_DESCRIPTION", "");
        intent.putExtra("KEY_CREATE_FROM_COIN_DETAILS", false);
        return intent;
    }

    @Override
    public SwapViewModel getViewModel() {
        // A new factory is built on every call, but ViewModelProvider returns the instance already
        // stored for this activity. The wallet and the 0 argument therefore only matter the first
        // time.
        Application application = getApplication();
        Wallet wallet = (Wallet) getIntent().getParcelableExtra("EXTRA_KEY_WALLET");
        SwapViewModelFactory viewModelFactory = new SwapViewModelFactory(application, wallet, 0);
        return new ViewModelProvider(this, viewModelFactory).get(SwapViewModel.class);
    }

    @Override
    public void finishWithResult() {
        // Returns RESULT_OK with no data intent to the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minReceiveSmallLabel.setText(getString(R.string.label_min_received) + ":");

        getFromCoinLayout().setVisibility(View.GONE);
        getSwapButton().setVisibility(View.VISIBLE);
        getShadowTop().setVisibility(View.VISIBLE);
        getToCoinLayout().setVisibility(View.GONE);
        getToCoinContainer().setVisibility(View.GONE);

        // Both observers are bound to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is started and drops them on destroy.
        getViewModel().swapStatus.observe(this, new SwapStatusObserver(this));
        getViewModel().swapEvent.observe(this, new Event<>(new SwapEventHandler(this)));
    }

    @Override
    public void showInfoDialog() {
        // The dialog opens only once infoLiveData holds a value. Its only argument is
        // EXTRA_FROM_DEFI set to false.
        if (getViewModel().infoLiveData.getValue() != null) {
            SwapInfoDialogFragment dialogFragment = new SwapInfoDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("EXTRA_FROM_DEFI", false);
            dialogFragment.setArguments(arguments);
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        }
    }

    @Override
    public void openSelectFromCoin() {
        // Logs the analytics event and then opens coin selection in "from" mode. It passes the
        // current "from" coin identifier, or null when there is no item or coin, and an explicit
        // null wallet address. The result arrives through fromCoinLauncher.
        AnalyticsUtils.logEvent(swapAnalyticsEvent, null);
        WalletItem fromWalletItem = getViewModel().getFromWalletItem();
        Coin coin;
        String identifier;
        if (fromWalletItem != null && (coin = fromWalletItem.getCoin()) != null) {
            identifier = coin.getIdentifier();
        } else {
            identifier = null;
        }
        Intent intent = new Intent(this, SelectWalletCoinToSwapActivity.class);
        intent.putExtra("EXTRA_KEY_IS_FROM", true);
        intent.putExtra("EXTRA_KEY_SELECTED_COIN_ID", identifier);
        intent.putExtra("EXTRA_WALLET_ADDRESS", (String) null);
        fromCoinLauncher.launch(intent, null);
    }

    @Override
    public void openSelectToCoin() {
        // Mirrors openSelectFromCoin for the "to" side: it uses logEventTo, sets EXTRA_KEY_IS_FROM
        // to false, passes the current "to" coin identifier and returns through toCoinLauncher.
        AnalyticsUtils.logEventTo(swapAnalyticsEvent, null);
        WalletItem toWalletItem = getViewModel().getToWalletItem();
        Coin coin;
        String identifier;
        if (toWalletItem != null && (coin = toWalletItem.getCoin()) != null) {
            identifier = coin.getIdentifier();
        } else {
            identifier = null;
        }
        Intent intent = new Intent(this, SelectWalletCoinToSwapActivity.class);
        intent.putExtra("EXTRA_KEY_IS_FROM", false);
        intent.putExtra("EXTRA_KEY_SELECTED_COIN_ID", identifier);
        intent.putExtra("EXTRA_WALLET_ADDRESS", (String) null);
        toCoinLauncher.launch(intent, null);
    }
}
