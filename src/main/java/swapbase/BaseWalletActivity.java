package swapbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.fenmetix.crypto.base.BaseActivity;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import resultcontract.IntentResultContract;
import swapmodel.SwapQuote;
import swapmodel.SwapViewModel;

/**
 * The wallet swap screen's frame (SwapWalletActivity's base), written from what the screen reads of it: the two
 * coins (each picked in SelectWalletCoinToSwapActivity and shown in its layout), the amount, the quote (amount
 * received, minimum received), the swap button at the top and its copy at the bottom, each in a shadow container.
 * The screen itself says how the buttons look and what they open.
 */
public abstract class BaseWalletActivity extends BaseActivity {

    /** The analytics event the coin pickers' taps are logged under. */
    protected final String swapAnalyticsEvent = "cs_wallet_swap_select_coin";

    public final ActivityResultLauncher<Intent> selectFromCoinLauncher =
            registerForActivityResult(new IntentResultContract(), result -> onCoinPicked(result, true));
    public final ActivityResultLauncher<Intent> selectToCoinLauncher =
            registerForActivityResult(new IntentResultContract(), result -> onCoinPicked(result, false));

    protected TextView minReceiveSmallLabel;
    private TextView minReceiveValue;
    private View fromCoinLayout;
    private View toCoinLayout;
    private View toCoinContainer;
    private TextView fromSymbol;
    private TextView fromBalance;
    private TextView toSymbol;
    private TextView toAmount;
    private EditText amountInput;
    private TextView errorLabel;
    private TextView swapButton;
    private TextView swapButtonBottom;
    private ShadowContainer shadowTop;
    private ShadowContainer shadowBottom;

    public abstract void showSwapButtonState(String swapStatus);

    public abstract void setButtonsEnabled(boolean enabled);

    public abstract void launchPinConfirmation();

    public abstract SwapViewModel getViewModel();

    public abstract void finishWithResult();

    public abstract void showInfoDialog();

    public abstract void openSelectFromCoin();

    public abstract void openSelectToCoin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_wallet);
        minReceiveSmallLabel = findViewById(R.id.label_min_received);
        minReceiveValue = findViewById(R.id.label_min_received_value);
        fromCoinLayout = findViewById(R.id.layout_from_coin);
        toCoinLayout = findViewById(R.id.layout_to_coin);
        toCoinContainer = findViewById(R.id.container_to_coin);
        fromSymbol = findViewById(R.id.label_from_symbol);
        fromBalance = findViewById(R.id.label_from_balance);
        toSymbol = findViewById(R.id.label_to_symbol);
        toAmount = findViewById(R.id.label_to_amount);
        amountInput = findViewById(R.id.input_amount);
        errorLabel = findViewById(R.id.label_error);
        swapButton = findViewById(R.id.action_swap);
        swapButtonBottom = findViewById(R.id.action_swap_bottom);
        shadowTop = findViewById(R.id.shadow_top);
        shadowBottom = findViewById(R.id.shadow_bottom);

        findViewById(R.id.action_select_from).setOnClickListener(v -> openSelectFromCoin());
        fromCoinLayout.setOnClickListener(v -> openSelectFromCoin());
        findViewById(R.id.action_select_to).setOnClickListener(v -> openSelectToCoin());
        toCoinLayout.setOnClickListener(v -> openSelectToCoin());
        findViewById(R.id.action_info).setOnClickListener(v -> showInfoDialog());
        swapButton.setOnClickListener(v -> getViewModel().onSwapClicked());
        swapButtonBottom.setOnClickListener(v -> getViewModel().onSwapClicked());
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getViewModel().setAmount(s.toString());
            }
        });
        setButtonsEnabled(false);
        getViewModel().quoteLiveData.observe(this, this::showQuote);
        getViewModel().errorLiveData.observe(this, this::showError);
    }

    /** A coin picked in SelectWalletCoinToSwapActivity: shown in its side's layout and passed to the view model. */
    private void onCoinPicked(ActivityResult result, boolean from) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) return;
        WalletItem item = data.getParcelableExtra("EXTRA_KEY_WALLET_ITEM");
        if (item == null) return;
        if (from) {
            fromSymbol.setText(item.getCoin().getSymbol());
            fromBalance.setText(item.getAmount() == null ? "0" : item.getAmount().stripTrailingZeros().toPlainString());
            fromCoinLayout.setVisibility(View.VISIBLE);
            getViewModel().selectFrom(item);
        } else {
            toSymbol.setText(item.getCoin().getSymbol());
            toCoinLayout.setVisibility(View.VISIBLE);
            getViewModel().selectTo(item);
        }
    }

    private void showQuote(SwapQuote quote) {
        if (quote == null) {
            toCoinContainer.setVisibility(View.GONE);
            setButtonsEnabled(false);
            return;
        }
        errorLabel.setVisibility(View.GONE);
        toAmount.setText(quote.getToAmount().stripTrailingZeros().toPlainString());
        minReceiveValue.setText(quote.getMinReceived().stripTrailingZeros().toPlainString());
        toCoinContainer.setVisibility(View.VISIBLE);
        setButtonsEnabled(true);
    }

    private void showError(String message) {
        errorLabel.setText(message);
        errorLabel.setVisibility(message == null ? View.GONE : View.VISIBLE);
        if (message != null) setButtonsEnabled(false);
    }

    public View getFromCoinLayout() {
        return fromCoinLayout;
    }

    public View getToCoinLayout() {
        return toCoinLayout;
    }

    public View getToCoinContainer() {
        return toCoinContainer;
    }

    public TextView getSwapButton() {
        return swapButton;
    }

    public TextView getSwapButtonBottom() {
        return swapButtonBottom;
    }

    public ShadowContainer getShadowTop() {
        return shadowTop;
    }

    public ShadowContainer getShadowBottom() {
        return shadowBottom;
    }
}
