/*
 * Binds a swap screen's layout, sends its input to a view model and shows the model's state.
 * onCreate inflates the layout that layoutId picks, binds every view, wires the coin rows, the
 * info button, both buttons and the amount field to overridable hooks, and only then calls
 * observeViewModel. Picked coins come back through the two launchers into onCoinPicked. Quotes and
 * errors come back through showQuote and showError, which decide what setButtonsEnabled gets.
 */
package swap;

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
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import java.math.BigDecimal;

import androidx.lifecycle.ViewModel;

import defi.SwapDefiViewModel;
import resultcontract.IntentResultContract;

/**
 * The swap screens' frame (SwapDefiActivity's base, and through swapbase.BaseWalletActivity SwapWalletActivity's), as
 * the screens read it: the swap's content (the two coins, each picked in SelectWalletCoinToSwapActivity, the amount,
 * the quote) and its footer (the primary button and the secondary one in a shadow container); for the DeFi screen also
 * its status label, progress view and the portfolio's total value. The screen says what the buttons do and how they
 * look. The view model the frame feeds is the DeFi one; the wallet base overrides the three methods that reach it.
 */
public abstract class BaseSwapActivity extends BaseActivity {

    protected final String analyticsSource = "defi_swap";

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * (before STARTED). Each launcher passes its result to onCoinPicked with its side: true for
     * the from coin, false for the to coin.
     */
    public final ActivityResultLauncher<Intent> fromCoinLauncher =
            registerForActivityResult(new IntentResultContract(), result -> onCoinPicked(result, true));
    public final ActivityResultLauncher<Intent> toCoinLauncher =
            registerForActivityResult(new IntentResultContract(), result -> onCoinPicked(result, false));

    protected TextView swapDefiLabel;
    protected TextView totalValueLabel;
    private View contentView;
    private View footerView;
    private TextView primaryButton;
    private TextView secondaryButton;
    private View progressView;
    private ShadowContainer shadowContainer;
    private TextView fromSymbol;
    private TextView fromBalance;
    private TextView toSymbol;
    private TextView toAmount;
    private TextView minReceived;
    private TextView errorLabel;

    public abstract void updateStatusLabel(String status);

    /**
     * Called by showQuote and showError: false with no quote or with an error, true only when a
     * quote with an amount arrives.
     */
    public abstract void setButtonsEnabled(boolean enabled);

    /**
     * Bound to both the primary and the secondary button, so the two run the same action.
     */
    public abstract void performAction();

    /**
     * observeViewModel, amountChanged and coinPicked cast its result to SwapDefiViewModel, so a
     * subclass returning another type must override all three.
     */
    public abstract ViewModel createViewModel();

    public abstract void navigateToHome();

    public abstract void showDetailsDialog();

    public abstract void openSourceCoinSelector();

    public abstract void openTargetCoinSelector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before the lookups below; layoutId is overridable, so the subclass's layout is
        // the one searched, and an id missing from it leaves that field null.
        setContentView(layoutId());
        swapDefiLabel = findViewById(R.id.label_swap_defi);
        totalValueLabel = findViewById(R.id.label_total_value);
        contentView = findViewById(R.id.layout_swap_content);
        footerView = findViewById(R.id.layout_swap_footer);
        primaryButton = findViewById(R.id.action_swap_primary);
        secondaryButton = findViewById(R.id.action_swap_secondary);
        progressView = findViewById(R.id.progress_swap);
        shadowContainer = findViewById(R.id.shadow_swap);
        fromSymbol = findViewById(R.id.label_from_symbol);
        fromBalance = findViewById(R.id.label_from_balance);
        toSymbol = findViewById(R.id.label_to_symbol);
        toAmount = findViewById(R.id.label_to_amount);
        minReceived = findViewById(R.id.label_min_received_value);
        errorLabel = findViewById(R.id.label_error);

        findViewById(R.id.layout_from_coin).setOnClickListener(v -> openSourceCoinSelector());
        findViewById(R.id.layout_to_coin).setOnClickListener(v -> openTargetCoinSelector());
        findViewById(R.id.action_info).setOnClickListener(v -> showDetailsDialog());
        primaryButton.setOnClickListener(v -> performAction());
        secondaryButton.setOnClickListener(v -> performAction());
        ((EditText) findViewById(R.id.input_amount)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, clearing the field included, sends the whole text to amountChanged
                // unparsed.
                amountChanged(s.toString());
            }
        });
        // Last, so observers find the views bound; LiveData delivers only once the activity is
        // started, so a subclass's steps after super.onCreate run before the first value.
        observeViewModel();
    }

    protected int layoutId() {
        return R.layout.activity_swap_defi;
    }

    protected void observeViewModel() {
        SwapDefiViewModel viewModel = (SwapDefiViewModel) createViewModel();
        viewModel.swapStatus.observe(this, this::updateStatusLabel);
        // A null info clears the quote and disables the buttons; an info without minimumReceived
        // shows its toAmount with a blank minimum.
        viewModel.transactionInfo.observe(this, info -> showQuote(info == null ? null : info.getToAmount(),
                info == null || info.getMinimumReceived() == null ? "" : String.valueOf(info.getMinimumReceived().getAmount())));
        viewModel.errorMessage.observe(this, this::showError);
    }

    protected void amountChanged(String text) {
        ((SwapDefiViewModel) createViewModel()).setAmountText(text);
    }

    protected void coinPicked(WalletItem item, boolean from) {
        if (from) ((SwapDefiViewModel) createViewModel()).setFromItem(item);
        else ((SwapDefiViewModel) createViewModel()).setToItem(item);
    }

    /** A coin picked in SelectWalletCoinToSwapActivity: shown on its side (its row made visible) and passed to the view model. */
    private void onCoinPicked(ActivityResult result, boolean from) {
        Intent data = result.getData();
        // A cancelled picker, or one that returns no data or no coin, changes neither the row nor
        // the view model.
        if (result.getResultCode() != RESULT_OK || data == null) return;
        WalletItem item = data.getParcelableExtra("EXTRA_KEY_WALLET_ITEM");
        if (item == null) return;
        if (from) {
            fromSymbol.setText(item.getCoin().getSymbol());
            // A null balance shows "0"; otherwise trailing zeros are dropped and no exponent is
            // used, e.g. 1.500 shows "1.5" and 1E+3 shows "1000".
            fromBalance.setText(item.getAmount() == null ? "0" : item.getAmount().stripTrailingZeros().toPlainString());
        } else {
            toSymbol.setText(item.getCoin().getSymbol());
        }
        // The side's row is made visible only once it has a coin; the coin reaches the view model
        // after the views are filled.
        findViewById(from ? R.id.layout_from_coin : R.id.layout_to_coin).setVisibility(View.VISIBLE);
        coinPicked(item, from);
    }

    /** The quote's amount received (null: no quote, the buttons disabled) and minimum received. */
    protected void showQuote(BigDecimal amount, String minimum) {
        // E.g. 2.50000 shows "2.5"; with no amount the minimum is blanked too, whatever was
        // passed.
        toAmount.setText(amount == null ? "" : amount.stripTrailingZeros().toPlainString());
        minReceived.setText(amount == null ? "" : minimum);
        setButtonsEnabled(amount != null);
    }

    protected void showError(String message) {
        errorLabel.setText(message);
        // A null message hides the label but leaves the buttons disabled until the next quote.
        errorLabel.setVisibility(message == null ? View.GONE : View.VISIBLE);
        if (message != null) setButtonsEnabled(false);
    }

    /**
     * These accessors hand the views bound in onCreate to subclasses and screens.
     */
    public View contentView() {
        return contentView;
    }

    public View footerView() {
        return footerView;
    }

    public TextView primaryButton() {
        return primaryButton;
    }

    public TextView secondaryButton() {
        return secondaryButton;
    }

    public View progressView() {
        return progressView;
    }

    public ShadowContainer shadowContainer() {
        return shadowContainer;
    }

    public UserSettings preferences() {
        return getUserSettings();
    }
}
