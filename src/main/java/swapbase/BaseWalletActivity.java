/*
 * Fits the swap frame to SwapViewModel. Each hook the frame calls goes to this screen's own
 * abstract methods or to that view model, and the three frame methods that would cast to the DeFi
 * view model are overridden. The frame's onCreate runs first and binds the wallet layout and the
 * observers; then this class binds its extra views and disables the buttons.
 */
package swapbase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import swap.BaseSwapActivity;
import swapmodel.SwapViewModel;

/**
 * The wallet swap screen's base (SwapWalletActivity's): the swap frame (swap.BaseSwapActivity) under the names the
 * screen calls, with what differs: its layout (a select row per coin, the quote in a container shown once quoted, the
 * swap button at the top in its own shadow container and its copy at the bottom) and its view model.
 */
public abstract class BaseWalletActivity extends BaseSwapActivity {

    /** The analytics event the coin pickers' taps are logged under. */
    protected final String swapAnalyticsEvent = "cs_wallet_swap_select_coin";

    protected TextView minReceiveSmallLabel;

    public abstract void showSwapButtonState(String swapStatus);

    public abstract void launchPinConfirmation();

    public abstract SwapViewModel getViewModel();

    public abstract void finishWithResult();

    public abstract void showInfoDialog();

    public abstract void openSelectFromCoin();

    public abstract void openSelectToCoin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minReceiveSmallLabel = findViewById(R.id.label_min_received);
        findViewById(R.id.action_select_from).setOnClickListener(v -> openSelectFromCoin());
        findViewById(R.id.action_select_to).setOnClickListener(v -> openSelectToCoin());
        // Disabled until a quote arrives; only showQuote turns them on.
        setButtonsEnabled(false);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_swap_wallet;
    }

    @Override
    protected void observeViewModel() {
        // A null quote, which SwapViewModel sets each time it asks again, blanks the amounts,
        // disables the buttons and hides the received coin's container. A quote fills them and
        // shows the container, e.g. a minReceived of 0.0100 shows "0.01".
        getViewModel().quoteLiveData.observe(this, quote -> {
            showQuote(quote == null ? null : quote.getToAmount(),
                    quote == null ? "" : quote.getMinReceived().stripTrailingZeros().toPlainString());
            getToCoinContainer().setVisibility(quote == null ? View.GONE : View.VISIBLE);
        });
        getViewModel().errorLiveData.observe(this, this::showError);
    }

    @Override
    protected void amountChanged(String text) {
        // The view model reads unparseable text as zero, which clears the quote without an error.
        getViewModel().setAmount(text);
    }

    @Override
    protected void coinPicked(WalletItem item, boolean from) {
        // selectTo also sets swapStatus from the coin's approval state.
        if (from) getViewModel().selectFrom(item);
        else getViewModel().selectTo(item);
    }

    @Override
    public SwapViewModel createViewModel() {
        // So the frame's other createViewModel callers get this screen's view model.
        return getViewModel();
    }

    @Override
    public void updateStatusLabel(String status) {
        showSwapButtonState(status);
    }

    @Override
    public void performAction() {
        // The view model asks for the PIN only while it holds a quote.
        getViewModel().onSwapClicked();
    }

    @Override
    public void navigateToHome() {
        finishWithResult();
    }

    @Override
    public void showDetailsDialog() {
        showInfoDialog();
    }

    @Override
    public void openSourceCoinSelector() {
        openSelectFromCoin();
    }

    @Override
    public void openTargetCoinSelector() {
        openSelectToCoin();
    }

    /**
     * Looked up on each call, not kept in a field.
     */
    public View getFromCoinLayout() {
        return findViewById(R.id.layout_from_coin);
    }

    public View getToCoinLayout() {
        return findViewById(R.id.layout_to_coin);
    }

    public View getToCoinContainer() {
        return findViewById(R.id.container_to_coin);
    }

    /**
     * The frame's primary and secondary buttons and its shadow container serve here as the top
     * swap button, its bottom copy and the bottom shadow.
     */
    public TextView getSwapButton() {
        return primaryButton();
    }

    public TextView getSwapButtonBottom() {
        return secondaryButton();
    }

    public ShadowContainer getShadowTop() {
        return findViewById(R.id.shadow_top);
    }

    public ShadowContainer getShadowBottom() {
        return shadowContainer();
    }
}
