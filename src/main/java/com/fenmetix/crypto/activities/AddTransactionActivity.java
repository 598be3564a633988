/*
 * Runs the screen for adding, editing or deleting one portfolio transaction: a buy, a sell, a
 * transfer, a plain holding or an ICO entry. onCreate reads the launch extras and picks the
 * portfolio. When an existing transaction is passed in, onCreate fills the form from it and then
 * calls one of the mode methods. The mode methods (selectBuyMode, selectSellMode,
 * selectTransferMode) toggle the three buttons and the visible sections. Buy and sell then call
 * updateLayoutForMode, which rebuilds the price field from the current flags. Picker screens
 * report back through onActivityResult by request code (15 pair, 16 ICO currency, 20 portfolio, 21
 * and 22 transfer sides, 23 fee), and each updates shared fields such as priveLia, currencyCode,
 * feeCoin and the transfer ids. submitTransaction checks the inputs and sends them through one of
 * three CoinApi calls.
 */
package com.fenmetix.crypto.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;

import app.core.analytics.ConnectionSource;

import com.fenmetix.crypto.Constants.Currency;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.coin_details.exchange.pair.SearchPriveLiaActivity;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.managers.CoinManager;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioItem;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.TransactionKt;
import com.fenmetix.crypto.models_kt.TransferOptions;
import com.fenmetix.crypto.network.CoinApi;
import com.fenmetix.crypto.network.callbacks.TransferOptionsCallback;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity;
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader;
import com.fenmetix.crypto.util.AppPrefs;
import com.fenmetix.crypto.util.DateFormatUtils;
import com.fenmetix.crypto.util.NumberFormatUtils;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;
import util.ThemeUtils;
import com.fenmetix.crypto.widgets.AppActionBar;
import com.fenmetix.crypto.widgets.DatePicker;
import com.fenmetix.crypto.widgets.EndTextEditText;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers in this class (getAvailableCount, submitTransaction, getTransaction,
 * getPriceFromJson) take the activity as an argument and read its fields directly, so field
 * visibility matters to them.
 */
public class AddTransactionActivity extends BaseKtActivity {

    /**
     * Used as a plain zero: the start of the bold span on the banner hint and the first child
     * index when locking the tabs.
     */
    public static final int NONE = 0;

    /**
     * The form for [coin] in [portfolioId], under the extras onCreate reads (coin_details'
     * TransactionsFragment opens a transaction this way and adds the transaction itself).
     */
    public static Intent createIntent(Context context, com.fenmetix.crypto.models.Coin coin, String portfolioId) {
        Intent intent = new Intent(context, AddTransactionActivity.class);
        // Unlike createCoinIntent, the portfolio id is put even when it is null or empty.
        intent.putExtra("EXTRA_KEY_COIN", coin);
        intent.putExtra("EXTRA_KEY_PORTFOLIO_ID", portfolioId);
        return intent;
    }

    private View layoutCoinName, layoutCoinSymbol, layoutCount, selectPriveLiaView, priceLayout, dateView, boughtWithView, amountInvestedLayout,
            amountBoughtLayout, selectPortfolioView, sentReceiveFromView, sentReceiveToView, bannerView, deductLayout, feeLayout, countLine;
    private EditText feeInput, notesInput, coinNameInput, coinSymbolInput;
    EndTextEditText amountBoughtInput, amountInvestedInput;
    private TextView exchangeLabel, pairLabel, dateLabel, boughtWithLabel, portfolioLabel, sentReceiveFromLabel, sentReceiveToLabel,
            priceTitle, amountInvestedTitle, amountBoughtTitle, boughtWithTitle;
    private Button buyButton, sellButton, transferButton;
    private SwitchCompat deductSwitch;

    /**
     * Exchange pair from the picker (request 15) or rebuilt from the edited transaction. Null
     * means no pair, so prices, fee labels and the deduct text fall back to getCurrency2, and
     * submitTransaction sends no exchange or main currency.
     */
    private PriveLia priveLia = null;
    private AppActionBar actionBar;
    /**
     * Transaction being edited, or null when adding. It decides Update versus Add wording, the
     * txId sent to the API, and several locks in onCreate.
     */
    private TransactionKt transaction;
    private Coin coin;

    /**
     * Shared map of portfolios keyed by string. It is read for the initial selection and the
     * portfolio picker, and observed so the selection follows updates.
     */
    private final LiveData<TreeMap<String, PortfolioKt>> portfoliosLiveData = PortfoliosManager.INSTANCE.getPortfoliosLiveData();
    private TabLayout tabLayout;
    /**
     * Read from the launch extras and defaults to MANUAL. Any other type locks most inputs, hides
     * the delete button and stops the manual-only click actions.
     */
    private PortfolioKt.Type portfolioType;
    /**
     * ICO mode replaces the coin with free-text name and symbol fields, so coin may be null
     * whenever this is true.
     */
    private boolean isIco = false;
    /**
     * True means the simple tab: no pair, fee or deduct, and the third button acts as a holding
     * rather than a transfer. It starts from the saved preference and is later cleared by exchange
     * transactions, transfer types and custom coins.
     */
    boolean isRestricted = !AppPrefs.isAdvancedTransactionMode();
    private String coinId;
    /**
     * Symbol of the ICO bought-with currency. It stays null until chosen through request 16 or
     * read from the transaction, and submitTransaction refuses an ICO while it is null.
     */
    private String currencyCode = null;

    /**
     * Factor for the user's display currency. USD prices are multiplied by it, for example 100 USD
     * times 0.9 shows 90. It is refreshed when the currency LiveData fires while no pair is set.
     */
    private double currencyExchangeRate;
    private View deleteButton;
    private DatePicker datePicker;

    EndTextEditText priceInput;
    TextView feeLabel;
    EditText countInput;
    TextView investedSellAllText;
    TextView sellAllText;
    TextView addTransactionButton;
    ShadowContainer containerShadow;
    /**
     * May stay null; the API calls then receive a null portfolio id.
     */
    PortfolioKt selectedPortfolio;

    /**
     * Snapshot taken when the portfolio picker opens. The index returned under request 20 points
     * into this array, so it must keep the same order as the names passed to the picker.
     */
    private PortfolioKt[] portfolioOptions = null;

    /**
     * Each side's external flag is handed to the picker of the other side (see the from and to
     * click cases).
     */
    private Boolean isExternalFrom = false;
    private Boolean isExternalTo = false;

    /**
     * Both ids stay empty until a transfer side is picked or applyTransaction restores them. A new
     * advanced transfer cannot be submitted while either is empty.
     */
    private String fromTransferId = "";
    private String toTransferId = "";

    /**
     * Epoch milliseconds of the chosen date. It is sent with every API call and written by
     * fetchPriceForDate.
     */
    private long selectedDate;

    /**
     * Refilled on each successful load. It is passed to the transfer picker and used by
     * applyTransaction to map stored ids to names.
     */
    private final ArrayList<TransferOptions> transferOptions = new ArrayList<>();

    /**
     * Starts as an empty Coin with no identifier. submitTransaction then falls back to the coin
     * for the user currency.
     */
    Coin feeCoin = new Coin();

    /**
     * A percent fee is submitted with an empty fee coin id.
     */
    private boolean isFeePercent = false;
    /**
     * Once set, by a stored fee or by the fee picker, the mode methods stop overwriting feeCoin
     * and the fee label.
     */
    private boolean isFeeCustomized = false;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getIntent().getExtras();
        // Without extras nothing can be shown, so the screen closes at once.
        if (args == null) {
            finish();
            return;
        }
        // The type is sent as an int value and rebuilt with fromValue; a missing extra means
        // MANUAL.
        int portfolioTypeId = args.getInt(
                "EXTRA_KEY_ALTFOLIO_TYPE",
                PortfolioKt.Type.MANUAL.getValue());

        portfolioType = PortfolioKt.Type.Companion.fromValue(portfolioTypeId);

        // The coin comes in as a Parcelable but the transaction as a Serializable, matching how
        // the create methods put them.
        coin = args.getParcelable("EXTRA_KEY_COIN");
        transaction = (TransactionKt) getIntent().getSerializableExtra("EXTRA_KEY_TRANSACTION");
        isIco = getIntent().getBooleanExtra("EXTRA_KEY_IS_ICO", false);
        coinId = getIntent().getStringExtra("EXTRA_KEY_COIN_ID");

        // A coin is required unless this is an ICO transaction
        if (coin == null && !isIco) {
            finish();
            return;
        }

        // This runs before setContentView, so coinSymbolInput is still null. In ICO mode
        // getCoinSymbol therefore returns an empty string here, and getCurrency2 compares against
        // that.
        currencyExchangeRate = getUserSettings().getCurrencyExchange(getCurrency2());

        setContentView(R.layout.activity_add_transaction);

        String portfolioId = args.getString("EXTRA_KEY_PORTFOLIO_ID");

        actionBar = findViewById(R.id.app_action_bar);
        actionBar.setupBackButton(this);

        tabLayout = findViewById(R.id.tab_layout);
        // Tab index 0 is the simple form and index 1 the advanced form. Other code selects index 1
        // to mean advanced.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getString(R.string.label_simple));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.label_advanced));
        tabLayout.addTab(tab);

        layoutCoinName = findViewById(R.id.layout_coin_name);
        layoutCoinSymbol = findViewById(R.id.layout_coin_symbol);

        layoutCount = findViewById(R.id.layout_count);

        selectPriveLiaView = findViewById(R.id.action_select_exchange_and_pair);
        dateView = findViewById(R.id.action_date);
        boughtWithView = findViewById(R.id.action_bought_with);
        priceLayout = findViewById(R.id.layout_price);
        feeLayout = findViewById(R.id.layout_fee);
        amountInvestedLayout = findViewById(R.id.layout_amount_invested);
        amountBoughtLayout = findViewById(R.id.layout_amount_bought);
        selectPortfolioView = findViewById(R.id.action_select_portfolio);
        sentReceiveFromView = findViewById(R.id.action_sent_receive_from);
        sentReceiveToView = findViewById(R.id.action_sent_receive_to);
        deductLayout = findViewById(R.id.layout_deduct);

        buyButton = findViewById(R.id.action_buy);
        sellButton = findViewById(R.id.action_sell);
        transferButton = findViewById(R.id.action_transfer);

        sellAllText = findViewById(R.id.action_sell_all);
        investedSellAllText = findViewById(R.id.action_amount_invested_sell_all);

        TextView countCurrencyTitle = findViewById(R.id.text_view_count_title);

        deductSwitch = findViewById(R.id.switch_deduct);

        boughtWithTitle = findViewById(R.id.label_bought_with_title);
        amountInvestedTitle = findViewById(R.id.label_amount_invested_title);
        amountBoughtTitle = findViewById(R.id.label_amount_bought_title);

        countLine = findViewById(R.id.view_count_line);

        coinNameInput = findViewById(R.id.input_coin_name);
        coinSymbolInput = findViewById(R.id.input_coin_symbol);
        countInput = findViewById(R.id.edit_text_count);
        exchangeLabel = findViewById(R.id.label_exchange);
        pairLabel = findViewById(R.id.label_pair);
        dateLabel = findViewById(R.id.label_date);
        boughtWithLabel = findViewById(R.id.label_bought_with);
        priceTitle = findViewById(R.id.label_price_title);
        priceInput = findViewById(R.id.input_price);
        feeInput = findViewById(R.id.input_fee);
        feeLabel = findViewById(R.id.label_fee);
        amountInvestedInput = findViewById(R.id.input_amount_invested);
        amountBoughtInput = findViewById(R.id.input_amount_bought);
        portfolioLabel = findViewById(R.id.label_portfolio);

        deleteButton = findViewById(R.id.action_delete_transaction);
        addTransactionButton = findViewById(R.id.action_add_transaction);
        containerShadow = findViewById(R.id.container_add_transaction);
        notesInput = findViewById(R.id.input_notes);
        sentReceiveFromLabel = findViewById(R.id.label_sent_receive_from_exchange);
        sentReceiveToLabel = findViewById(R.id.label_sent_receive_to_wallet);

        bannerView = findViewById(R.id.view_banner_add_transaction);

        // Every clickable view shares one listener that dispatches on the view id.
        feeLabel.setOnClickListener(clickListener);
        selectPriveLiaView.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        boughtWithView.setOnClickListener(clickListener);
        selectPortfolioView.setOnClickListener(clickListener);
        sentReceiveFromView.setOnClickListener(clickListener);
        sentReceiveToView.setOnClickListener(clickListener);

        buyButton.setOnClickListener(clickListener);
        sellButton.setOnClickListener(clickListener);
        transferButton.setOnClickListener(clickListener);

        sellAllText.setOnClickListener(clickListener);
        investedSellAllText.setOnClickListener(clickListener);

        addTransactionButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        bannerView.setOnClickListener(clickListener);

        String connectHint = getString(R.string.label_connect_exchange_or_wallet);
        String connectHintTypeface = getString(R.string.label_to_sync_automatically);
        // The hint is built as "connectHint rest". Only the first part is bold: for a hint of
        // length 10 the span covers 0 to 10 and leaves the space and the rest plain.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", connectHint, connectHintTypeface));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        ssb.setSpan(bss, NONE, connectHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView bannerHint = findViewById(R.id.label_banner_add_transaction_hint);
        bannerHint.setText(ssb);

        countInput.addTextChangedListener(new CountTextWatcher(this));

        amountInvestedInput.addTextChangedListener(new AmountInvestedTextWatcher(this));

        findViewById(R.id.action_banner_add_transaction_close).setOnClickListener(clickListener);

        notesInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // The tab and the button text follow the saved simple or advanced mode until a transaction
        // or coin type below overrides them.
        if (!isRestricted) {
            tabLayout.getTabAt(1).select();
            transferButton.setText(getString(R.string.label_transfer));
        } else {
            transferButton.setText(getString(R.string.label_holding));
        }

        // The banner is made visible only while the preference allows it. The close action clears
        // that preference.
        if (AppPrefs.isAddTransactionBannerVisible()) {
            bannerView.setVisibility(View.VISIBLE);
        }

        // In ICO mode the symbol is the current text of the symbol input, which is empty at this
        // point.
        countCurrencyTitle.setText(String.format("%s %s", getString(R.string.label_total), getCoinSymbol()));

        // New entries default to now; edits keep their stored date. The picker is seeded with the
        // same value.
        selectedDate = transaction == null ? System.currentTimeMillis() : transaction.getAddDate().getTime();
        dateLabel.setText(DateFormatUtils.formatDate(new Date(selectedDate)));
        datePicker = new DatePicker(this, selectedDate, datePickerListener);

        // Three ways to select the portfolio. A sub-portfolio found by id is used as is. A missing
        // or manual one is looked up in the live map and then followed by an observer. Any other
        // one found is used directly.
        PortfolioKt selected1 = PortfolioKt.RAO.INSTANCE.findFirstInAllPortfolios(portfolioId);
        if (selected1 != null && selected1.isSubPortfolio()) {
            setSelectedPortfolio(selected1);
        } else if (selected1 == null || selected1.isManual()) {
            List<PortfolioKt> portfolios = new ArrayList<>();
            if (portfoliosLiveData.getValue() != null) {
                portfolios = new ArrayList<>(portfoliosLiveData.getValue().values());
            }
            // Linear search by identifier; the first match wins.
            for (PortfolioKt portfolio : portfolios) {
                if (portfolio.getIdentifier().equals(portfolioId)) {
                    selectedPortfolio = portfolio;
                    break;
                }
            }

            // On every map update the current selection is replaced by the object with the same
            // id, so the form holds the fresh copy. With no selection the first value in the map's
            // key order is taken, and an empty or null map clears the selection and the label.
            portfoliosLiveData.observe(this, portfoliosMap -> {
                PortfolioKt portfolio = selectedPortfolio;
                if (portfolio == null) {
                    if (portfoliosMap != null && !portfoliosMap.isEmpty()) {
                        portfolio = portfoliosMap.values().iterator().next();
                    } else {
                        portfolio = null;
                    }
                } else {
                    PortfolioKt newPortfolio = null;
                    if (portfoliosMap != null) {
                        // There is no break, so the last portfolio with the same identifier is
                        // kept.
                        for (PortfolioKt portfolioNew : portfoliosMap.values()) {
                            if (portfolio.getIdentifier().equals(portfolioNew.getIdentifier())) {
                                newPortfolio = portfolioNew;
                            }
                        }
                    }
                    if (newPortfolio != null) {
                        portfolio = newPortfolio;
                    }
                }
                setSelectedPortfolio(portfolio);
            });
        } else {
            setSelectedPortfolio(selected1);
        }

        Currency currencyLocal = getCurrency2();

        if (transaction != null) {
            // A stored fee amount or percent counts as customized, so the mode methods below keep
            // the stored fee coin and label.
            if (transaction.getFeeObjectAmount() != null || transaction.getFeeObjectPercent() != null) {
                isFeeCustomized = true;
            }
            priveLia = PriveLia.fromTransaction(transaction);

            fillFeeFromTransaction(transaction);

            // Passing the transaction makes loadTransferOptions restore the stored from and to
            // sides instead of opening the picker. The request code 0 is never used on that path.
            loadTransferOptions(false, false, 0, transaction);

            coinNameInput.setText(transaction.getCoinName());
            coinSymbolInput.setText(transaction.getCoinSymbol());

            // A transaction with an exchange can only be shown in the advanced form.
            if (transaction.getExchange() != null) {
                isRestricted = false;
                tabLayout.getTabAt(1).select();
            }

            dateLabel.setText(DateFormatUtils.formatDate(transaction.getAddDate()));

            if (transaction.getType() != null) {
                switch (transaction.getType()) {
                    case "buy":
                        selectBuyMode();
                        // An edited buy or sell cannot be turned into a transfer, so that button
                        // is dimmed and ignores clicks.
                        transferButton.setClickable(false);
                        transferButton.setAlpha(0.3F);
                        break;
                    case "sell":
                        selectSellMode();
                        transferButton.setClickable(false);
                        transferButton.setAlpha(0.3F);
                        break;
                    // Withdraw, deposit and transfer all open as an advanced transfer, and buy,
                    // sell and the tabs are locked.
                    case "withdraw":
                    case "deposit":
                    case "transfer":
                        isRestricted = false;
                        selectTransferMode();
                        buyButton.setClickable(false);
                        buyButton.setAlpha(0.3F);
                        sellButton.setClickable(false);
                        sellButton.setAlpha(0.3F);
                        tabLayout.setAlpha(0.3F);
                        tabLayout.getTabAt(1).select();

                        // The tabs stay visible but swallow every touch
                        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(NONE);
                        // Each tab view consumes its touches, so the dimmed tabs can no longer
                        // switch the form.
                        for (int i = NONE; i < ll.getChildCount(); i++) {
                            ll.getChildAt(i).setOnTouchListener((v, event) -> true);
                        }
                        break;
                    default:
                        // Unknown or missing types fall back to the sign of the count: a negative
                        // count means a sell.
                        boolean isSell = transaction.getCount() < 0;
                        if (isSell) {
                            selectSellMode();
                        } else {
                            selectBuyMode();
                        }
                        break;
                }
            } else {
                boolean isSell = transaction.getCount() < 0;
                if (isSell) {
                    selectSellMode();
                } else {
                    selectBuyMode();
                }
            }

            // Set here first, but the portfolio-type check below sets clickable again for MANUAL
            // portfolios, so that later check decides.
            selectPortfolioView.setClickable(false);

            // For a non-manual portfolio found by id, the pair and the count come from that
            // portfolio and cannot be edited.
            if (selected1 != null && !selected1.isManual()) {
                selectPriveLiaView.setClickable(false);

                countInput.setFocusable(false);
                countInput.setEnabled(false);
                countInput.setCursorVisible(false);
                countInput.setKeyListener(null);
            }

            if (portfolioType != PortfolioKt.Type.MANUAL) {
                selectPortfolioView.setClickable(false);
                deleteButton.setVisibility(View.GONE);
            } else {
                selectPortfolioView.setClickable(true);
                deleteButton.setVisibility(View.VISIBLE);
            }

            addTransactionButton.setText(R.string.action_update);
            actionBar.setTitle(getString(R.string.update_transaction));

            // Sells store a negative count, but the field shows the absolute value; a count of
            // -2.5 shows as 2.5 with sell selected.
            countInput.setText(NumberFormatUtils.formatAmount(Double.valueOf(Math.abs(transaction.getCount()))));

            // Older transactions may have no amount bought, so count is used in its place; both
            // are shown as absolute values.
            // A transaction read without the field carries null here, which counts as none.
            Double storedAmountBought = transaction.getAmountBought();
            // Example: a stored amountBought of 0 with count -3 shows 3 in the amount-bought
            // field.
            double amountBought = storedAmountBought != null ? storedAmountBought : 0;
            if (amountBought == 0) {
                amountBought = transaction.getCount();
            }
            amountBoughtInput.setText(NumberFormatUtils.formatAmount(Math.abs(amountBought)));
            Double storedAmountInvested = transaction.getAmountInvest();
            // A missing amount invested shows as 0.
            amountInvestedInput.setText(NumberFormatUtils.formatAmount(Math.abs(storedAmountInvested != null ? storedAmountInvested : 0)));
            // Puts the cursor after the filled-in count.
            countInput.setSelection(countInput.getText().length());

            notesInput.setText(transaction.getNotes());

        } else {
            // A new entry always starts in buy mode, which also runs the first layout pass.
            selectBuyMode();
        }

        if (isIco) {
            // For a new ICO there is no stored price, so the field starts at 0 in the user
            // currency.
            priceInput.setText(NumberFormatUtils.formatPrice(Math.abs(transaction != null ? transaction.getIcoBaseCurrencyPrice() : 0.0), currencyLocal.getSymbol()));
            // ICO entries are only buys or sells, so the transfer button is removed.
            transferButton.setVisibility(View.GONE);

            coinSymbolInput.addTextChangedListener(new CoinSymbolTextWatcher(this));
        } else {
            // Currency coins never show the tabs. Custom coins are forced into the advanced form
            // with the tabs hidden, because submitTransaction requires a pair for them. Only other
            // coins react to tab changes.
            if (coin.isCurrency()) {
                tabLayout.setVisibility(View.GONE);
            } else if (coin.isCustomCoin()) {
                tabLayout.getTabAt(1).select();
                isRestricted = false;
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.addOnTabSelectedListener(new TransactionTabSelectedListener(this));
            }
        }

        if (isIco) {
            // A new ICO starts at the coin name and an edited one at the price. Regular coins
            // start at the count.
            if (transaction == null) {
                coinNameInput.requestFocus();
            } else {
                priceInput.requestFocus();
            }
        } else {
            countInput.requestFocus();
        }

        UserSettings.getCurrencyLiveData().observe(this, currency -> {
            actionBar.setRightActionText(currency);

            // Only pair-less forms depend on the user currency, so only they get a fresh exchange
            // rate and layout when it changes.
            if (priveLia == null) {
                onConfigurationChanged(new Configuration());
                currencyExchangeRate = getUserSettings().getCurrencyExchange(getCurrency2());
                updateLayoutForMode();
            }
        });

        // Synced portfolios allow little editing: count, date, mode, pair, amount bought and
        // symbol are disabled, and the stored exchange is shown.
        if (portfolioType != PortfolioKt.Type.MANUAL) {

            countInput.setEnabled(false);
            dateLabel.setEnabled(false);
            dateView.setEnabled(false);
            buyButton.setEnabled(false);
            sellButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);

            priceInput.requestFocus();
            selectPriveLiaView.setEnabled(false);
            tabLayout.setVisibility(View.GONE);
            amountBoughtInput.setEnabled(false);
            coinSymbolInput.setEnabled(false);

            TransactionKt transactionInfo = transaction;

            if (transactionInfo != null) {
                exchangeLabel.setVisibility(View.VISIBLE);
                exchangeLabel.setText(transactionInfo.getExchange());
            }
        }
    }

    private void updateInputLabels() {
        // A missing ICO currency leaves the labels with an empty symbol rather than null.
        String symbol = currencyCode;
        if (symbol == null) {
            symbol = "";
        }

        boughtWithLabel.setText(symbol);
        // With currencyCode "ETH" the title becomes the price label text followed by " (ETH)".
        priceTitle.setText(getString(R.string.label_filter_price) + " (" + symbol + ")");
        amountInvestedInput.setEndText(symbol);

        // Buying deducts from the currency holdings. Sell or transfer wording adds to them.
        String deductText = getString(buyButton.isSelected() ? R.string.format_deduct_from_currency_holdings : R.string.format_add_to_currency_holdings);
        deductSwitch.setText(String.format(deductText, symbol));
    }

    private void updateDeductLabel() {
        // The symbol is chosen in order: ICO currency code (empty if none), then the user currency
        // when no pair is set, otherwise the pair's quote currency.
        String symbol;

        if (isIco) {
            symbol = currencyCode;
            if (symbol == null) {
                symbol = "";
            }
        } else if (priveLia == null) {
            symbol = getCurrency2().getSymbol();
        } else {
            symbol = priveLia.getToCurrency();
        }

        String deductText = getString(buyButton.isSelected() ? R.string.format_deduct_from_currency_holdings : R.string.format_add_to_currency_holdings);
        deductSwitch.setText(String.format(deductText, symbol));
    }

    /**
     * Rebuilds visibility and rewrites the price field from isIco, isRestricted, priveLia and the
     * edited transaction. Each call replaces whatever price is in the field. The buy and sell mode
     * methods and the currency observer call it.
     */
    final void updateLayoutForMode() {
        TransactionKt transactionLocal = transaction;
        Currency localCurrency = getCurrency2();

        if (isIco) {

            tabLayout.setVisibility(View.GONE);
            layoutCoinName.setVisibility(View.VISIBLE);
            layoutCoinSymbol.setVisibility(View.VISIBLE);
            countLine.setVisibility(View.VISIBLE);
            layoutCount.setVisibility(View.GONE);
            selectPriveLiaView.setVisibility(View.GONE);
            boughtWithView.setVisibility(View.VISIBLE);

            priceLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);

            amountInvestedLayout.setVisibility(View.VISIBLE);
            amountBoughtLayout.setVisibility(View.VISIBLE);

            deductLayout.setVisibility(View.VISIBLE);

            if (transactionLocal != null) {
                // Each pass reloads the ICO currency from the edited transaction, so a stored
                // transaction keeps its base currency.
                currencyCode = transactionLocal.getBaseCurrency();
            }

            priceInput.setEndText(getCurrency2().getSymbol());

            if (transactionLocal != null) {
                // Stored ICO price divided by the rate of its main currency, then scaled to the
                // user currency. Example: 2.0 with a rate of 0.5 and an exchange rate of 1.1 gives
                // 2.0 / 0.5 * 1.1 = 4.4.
                priceInput.setText(NumberFormatUtils.formatPrice(((transactionLocal.getIcoBaseCurrencyPrice() / getUserSettings().getRate(transactionLocal.getMainCurrency())) * currencyExchangeRate), getCurrency2().getSymbol()));
            } else if (!TextUtils.isEmpty(currencyCode)) {
                // A new ICO with a chosen currency gets the historical price for the selected
                // date.
                fetchPriceForDate(selectedDate);
            }

            updateInputLabels();
        } else {
            if (isRestricted) {
                priceInput.setEndText(getCurrency2().getSymbol());

                selectPriveLiaView.setVisibility(View.GONE);
                feeLayout.setVisibility(View.GONE);
                deductLayout.setVisibility(View.GONE);

                // The simple form drops any chosen pair, so switching back to advanced starts
                // without one unless a transaction restores it.
                priveLia = null;
                transferButton.setText(getString(R.string.label_holding));
                exchangeLabel.setText("");

                if (transactionLocal != null) {
                    // Stored USD purchase price scaled to the user currency.
                    priceInput.setText(NumberFormatUtils.formatPrice((transactionLocal.getPurchasePrice(Currency.USD.getSymbol()) * currencyExchangeRate), localCurrency.getSymbol()));
                } else {
                    // BTC uses the coin's BTC price directly, with no exchange-rate scaling.
                    if (localCurrency == Currency.BTC) {
                        priceInput.setText(NumberFormatUtils.formatPrice(coin.getPriceBtc(), localCurrency.getSymbol()));
                    } else {
                        priceInput.setText(NumberFormatUtils.formatPrice((coin.getPriceUsd() * currencyExchangeRate), localCurrency.getSymbol()));
                    }
                }
            } else {
                if (transactionLocal != null) {
                    priveLia = PriveLia.fromTransaction(transactionLocal);
                    if (priveLia != null) {
                        exchangeLabel.setVisibility(View.VISIBLE);
                        exchangeLabel.setText(priveLia.getExchange());
                        pairLabel.setText(String.format("%s/%s", getCoinSymbol(), priveLia.getToCurrency()));
                        pairLabel.setTextColor(ThemeUtils.getColorFromAttr(this, android.R.attr.textColor));
                    }

                    String mainCurrency = transactionLocal.getMainCurrency();

                    // Without an exchange, main currency or pair, the price is converted into the
                    // user currency. Otherwise it is shown in the pair's own main currency.
                    if (transactionLocal.getExchange() == null
                            || mainCurrency.isEmpty()
                            || priveLia == null) {
                        priceInput.setText(NumberFormatUtils.formatPrice(transactionLocal.getPurchasePriceConverted(
                                getUserSettings(), getUserSettings().getCurrencyModel(localCurrency.getSymbol())), localCurrency.getSymbol()));
                    } else {
                        priceInput.setText(NumberFormatUtils.formatPrice(transactionLocal.getPurchasePriceByMainCurrency(), mainCurrency));
                    }

                    fillFeeFromTransaction(transactionLocal);
                } else {
                    if (localCurrency == Currency.BTC) {
                        priceInput.setText(NumberFormatUtils.formatPrice(coin.getPriceBtc(), localCurrency.getSymbol()));
                    } else {
                        priceInput.setText(NumberFormatUtils.formatPrice((coin.getPriceUsd() * currencyExchangeRate), localCurrency.getSymbol()));
                    }
                }

                // The price suffix and the deduct wording both use the pair's quote currency when
                // a pair exists.
                String priceSymbol = priveLia == null ? getCurrency2().getSymbol() : priveLia.getToCurrency();
                priceInput.setEndText(priceSymbol);

                String deductText = getString(buyButton.isSelected() ? R.string.format_deduct_from_currency_holdings : R.string.format_add_to_currency_holdings);
                deductSwitch.setText(String.format(deductText, priceSymbol));

                // The deduct switch is offered only for new entries, not for edits.
                if (transactionLocal != null) {
                    deductLayout.setVisibility(View.GONE);
                } else {
                    deductLayout.setVisibility(View.VISIBLE);
                }

                if (priveLia != null) {
                    exchangeLabel.setVisibility(View.VISIBLE);
                    exchangeLabel.setText(priveLia.getExchange());
                    pairLabel.setText(String.format("%s/%s", getCoinSymbol(), priveLia.getToCurrency()));
                    pairLabel.setTextColor(ThemeUtils.getColorFromAttr(this, android.R.attr.textColor));
                }

                selectPriveLiaView.setVisibility(View.VISIBLE);
                feeLayout.setVisibility(View.VISIBLE);
                transferButton.setText(getString(R.string.label_transfer));
            }

            // Currency coins hide date, price and fee whatever the mode.
            if (coin.isCurrency()) {
                dateView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                feeLayout.setVisibility(View.GONE);
            }

            // The branches above made pair and fee visible. Reapplying transfer mode restores its
            // own visibility. selectTransferMode does not call back here, so there is no loop.
            if (transferButton.isSelected()) {
                selectTransferMode();
            }
        }
    }

    private void fillFeeFromTransaction(TransactionKt transaction) {
        // Without a stored fee coin id the previous feeCoin is kept, and its symbol is used in the
        // label.
        if (transaction.getFeeCoinId() != null) {
            feeCoin = new Coin();
            feeCoin.setIdentifier(transaction.getFeeCoinId());
            feeCoin.setIconUrl(transaction.getFeeCoinIcon());
            feeCoin.setName(transaction.getFeeCoinName());
            feeCoin.setSymbol(transaction.getFeeCoinSymbol());
        }

        // A fee amount takes precedence over a percent when both are stored.
        if (transaction.getFeeObjectAmount() != null) {
            feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), feeCoin.getSymbol()));
            feeInput.setText(NumberFormatUtils.formatAmount(transaction.getFeeObjectAmount()));
            isFeePercent = false;
        } else if (transaction.getFeeObjectPercent() != null) {
            feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), "%"));
            feeInput.setText(NumberFormatUtils.formatAmount(transaction.getFeeObjectPercent()));
            isFeePercent = true;
        }
    }

    private void selectBuyMode() {
        buyButton.setSelected(true);
        sellButton.setSelected(false);
        transferButton.setSelected(false);

        boughtWithTitle.setText(R.string.add_transaction_bought_with);
        amountInvestedTitle.setText(R.string.add_transaction_amount_invested);
        amountBoughtTitle.setText(R.string.add_transaction_amount_bought);

        priceLayout.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
        sentReceiveToView.setVisibility(View.GONE);
        sentReceiveFromView.setVisibility(View.GONE);
        sellAllText.setVisibility(View.GONE);
        investedSellAllText.setVisibility(View.GONE);

        // Without a custom fee, a buy charges the fee in the pair's quote currency when a pair
        // exists (only the label changes then). Otherwise it charges in the coin for the user
        // currency, with its identifier forced for BTC and ETH.
        if (!isFeeCustomized) {
            if (priveLia != null) {
                feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), priveLia.getToCurrency()));
            } else {
                feeCoin = CoinManager.getInstance().getCoinForCurrency(getCurrency2());
                if (getCurrency2().isBtc()) {
                    feeCoin.setIdentifier("bitcoin");
                } else if (getCurrency2().isEth()) {
                    feeCoin.setIdentifier("ethereum");
                }

                feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), getCurrency2().getSymbol()));
            }
        }

        // Layout runs first because it may clear priveLia in the simple form. The deduct label
        // then reads the updated value.
        updateLayoutForMode();
        updateDeductLabel();
    }

    private void selectSellMode() {

        buyButton.setSelected(false);
        sellButton.setSelected(true);
        transferButton.setSelected(false);

        boughtWithTitle.setText(R.string.add_transaction_sold_in);
        amountInvestedTitle.setText(R.string.add_transaction_amount_received);
        amountBoughtTitle.setText(R.string.add_transaction_amount_sold);

        sentReceiveToView.setVisibility(View.GONE);
        sentReceiveFromView.setVisibility(View.GONE);
        sellAllText.setVisibility(View.VISIBLE);
        investedSellAllText.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);

        // Without a custom fee, a sell charges the fee in the coin being sold.
        if (!isFeeCustomized) {
            feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), getCoinSymbol()));
            feeCoin = coin;
        }

        updateLayoutForMode();
        updateDeductLabel();
    }

    /**
     * This method does not call updateLayoutForMode, because that method calls it when transfer is
     * selected.
     */
    private void selectTransferMode() {
        buyButton.setSelected(false);
        sellButton.setSelected(false);
        transferButton.setSelected(true);

        sellAllText.setVisibility(View.GONE);
        investedSellAllText.setVisibility(View.GONE);

        // In the simple form the third button records a plain holding, so everything except the
        // count is hidden.
        if (isRestricted) {
            transferButton.setText(getString(R.string.label_holding));

            selectPriveLiaView.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            deductLayout.setVisibility(View.GONE);
            sentReceiveToView.setVisibility(View.GONE);
            sentReceiveFromView.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);

        } else {
            selectPriveLiaView.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            deductLayout.setVisibility(View.GONE);
            sentReceiveToView.setVisibility(View.VISIBLE);
            sentReceiveFromView.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.VISIBLE);

            transferButton.setText(getString(R.string.label_transfer));

            if (!isFeeCustomized) {
                feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), getCoinSymbol()));
                feeCoin = coin;
            }
        }

        updateDeductLabel();
    }

    /**
     * Returns the amount of this coin held in the selected manual portfolio, or 0 when there is no
     * manual selection or no holding. ICO entries are matched by the typed symbol and regular
     * coins by coin id.
     */
    static double getAvailableCount(AddTransactionActivity activity) {
        double availableCount = 0.0;
        if (activity.selectedPortfolio != null && activity.selectedPortfolio.isManual()) {
            PortfolioItem item;
            if (activity.isIco) {
                String symbol = activity.coinSymbolInput.getText() != null ? activity.coinSymbolInput.getText().toString() : "";
                item = PortfolioItem.RAO.INSTANCE.findByCoinSymbol(activity.selectedPortfolio.getIdentifier(), symbol);
            } else {
                item = PortfolioItem.RAO.INSTANCE.findByCoinId(
                        activity.selectedPortfolio.getIdentifier(),
                        activity.coin != null ? activity.coin.getIdentifier() : "");
            }
            if (item != null) {
                availableCount = item.getCount();
            }
        }
        return availableCount;
    }

    private void setSelectedPortfolio(PortfolioKt pPortfolio) {
        // A null portfolio clears both the label and the selection.
        if (pPortfolio == null) {
            portfolioLabel.setText("");
            selectedPortfolio = null;
        } else {
            portfolioLabel.setText(pPortfolio.getName());
            selectedPortfolio = pPortfolio;

            // The sell-all shortcuts need a portfolio, so they are shown again once one is
            // selected in sell mode.
            if (sellButton.isSelected()) {
                sellAllText.setVisibility(View.VISIBLE);
                investedSellAllText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);

        // 15 is the exchange-pair picker. A cancelled or empty result still clears priveLia
        // when RESULT_OK is returned without a pair.
        if (pRequestCode == 15) {
            if (pResultCode == RESULT_OK) {
                PriveLia pair = null;
                if (pData != null && pData.hasExtra("EXTRA_KEY_EXCHANGE")) {
                    Serializable data = pData.getSerializableExtra("EXTRA_KEY_EXCHANGE");
                    if (data instanceof PriveLia) {
                        pair = (PriveLia) data;
                    }
                }
                priveLia = pair;
                if (pair != null) {
                    // Example: a pair quoted in EUR shows the coin symbol followed by "/EUR", uses
                    // EUR as the price suffix, and formats the pair price for the EUR currency.
                    String quoteCurrency = pair.getToCurrency();
                    Currency currency = Currency.fromSymbol(quoteCurrency);

                    exchangeLabel.setVisibility(View.VISIBLE);
                    exchangeLabel.setText(priveLia.getExchange());
                    pairLabel.setText(String.format("%s/%s", getCoinSymbol(), quoteCurrency));

                    // When the fee is not customized, the fee coin is looked up from the pair's
                    // quote coin id. A progress dialog is shown while it loads.
                    if (!isFeeCustomized && priveLia.getToCoinId() != null) {
                        String coinId = priveLia.getToCoinId();
                        showProgressDialog();
                        CoinApi.getInstance().getCoin(coinId, new FeeCoinCallback(this));
                    }

                    priceInput.setEndText(quoteCurrency);
                    priceInput.setText(NumberFormatUtils.formatPriceForCurrency(pair.getPrice(), currency));

                    String deductText = getString(buyButton.isSelected() ? R.string.format_deduct_from_currency_holdings : R.string.format_add_to_currency_holdings);
                    deductSwitch.setText(String.format(deductText, quoteCurrency));
                }
            }
        } else if (pRequestCode == 16) {
            // The ICO currency result is applied whatever the result code, but only when a Coin
            // extra is present. It then refreshes the labels and the dated price.
            Coin currency = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_CURRENCY")) {
                Parcelable data = pData.getParcelableExtra("EXTRA_KEY_CURRENCY");
                if (data instanceof Coin) {
                    currency = (Coin) data;
                }
            }
            if (currency != null) {
                currencyCode = currency.getSymbol();

                updateInputLabels();

                fetchPriceForDate(selectedDate);
            }
        } else if (pRequestCode == 20) {
            if (pResultCode == RESULT_OK) {
                // The returned index selects from the snapshot taken when the picker opened; a
                // missing extra means index 0.
                int selectedPortfolioIndex = pData.getIntExtra(ValuePickerActivity.KEY_NAME_INDEX, 0);
                PortfolioKt portfolio = portfolioOptions[selectedPortfolioIndex];
                setSelectedPortfolio(portfolio);
            }
        } else if (pRequestCode == 21) {
            // For the from side each returned value is applied only when present, and an empty id
            // keeps the previous one.
            String transferName = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_EXCHANGE")) {
                transferName = pData.getStringExtra("EXTRA_KEY_EXCHANGE");
            }
            Boolean isExternal = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_IS_EXTRA")) {
                isExternal = pData.getBooleanExtra("EXTRA_KEY_IS_EXTRA", false);
            }
            String transferId = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) {
                transferId = pData.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID");
            }
            String selectedTransferOptionsId = transferId;
            if (!TextUtils.isEmpty(selectedTransferOptionsId)) {
                fromTransferId = selectedTransferOptionsId;
            }

            if (transferName != null) {
                sentReceiveFromLabel.setText(transferName);
            }
            if (isExternal != null) {
                isExternalFrom = isExternal;
            }
        } else if (pRequestCode == 22) {
            // Same handling as the from side, applied to the to side.
            String transferName = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_EXCHANGE")) {
                transferName = pData.getStringExtra("EXTRA_KEY_EXCHANGE");
            }
            Boolean isExternal = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_IS_EXTRA")) {
                isExternal = pData.getBooleanExtra("EXTRA_KEY_IS_EXTRA", false);
            }
            String transferId = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) {
                transferId = pData.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID");
            }
            String selectedTransferOptionsId = transferId;
            if (!TextUtils.isEmpty(selectedTransferOptionsId)) {
                toTransferId = selectedTransferOptionsId;
            }

            if (transferName != null) {
                sentReceiveToLabel.setText(transferName);
            }
            if (isExternal != null) {
                isExternalTo = isExternal;
            }
        } else if (pRequestCode == 23) {
            // A returned coin makes the fee an amount in that coin. A returned percent switches to
            // percent mode. When both come back, percent wins for the label and mode but feeCoin
            // is still replaced.
            Coin feeCoinResult = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_CURRENCY")) {
                Parcelable parcelable = pData.getParcelableExtra("EXTRA_KEY_CURRENCY");
                if (parcelable instanceof Coin) {
                    feeCoinResult = (Coin) parcelable;
                }
            }
            String percentData = null;
            if (pData != null && pData.hasExtra("EXTRA_KEY_PERCENT")) {
                percentData = pData.getStringExtra("EXTRA_KEY_PERCENT");
            }
            if (feeCoinResult != null) {
                isFeeCustomized = true;
                feeCoin = feeCoinResult;
                feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), feeCoin.getSymbol()));
            }
            if (percentData != null) {
                isFeeCustomized = true;
                feeLabel.setText(String.format("%s  (%s)", getString(R.string.label_fee), "%"));
                isFeePercent = true;
            } else if (feeCoinResult != null) {
                isFeePercent = false;
            }
        } else {
            super.onActivityResult(pRequestCode, pResultCode, pData);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard for the focused view before closing.
        Utils.hideKeyboard(this, getCurrentFocus());

        finish();
    }

    /**
     * Two passes over the view id. The first handles actions allowed for every portfolio type.
     * Banner actions return early, and the others fall through to the manual-only check and then
     * the second pass.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View pView) {
            switch (pView.getId()) {
                case R.id.action_select_exchange_and_pair:
                    // Request 15. The current pair is passed along with the coin.
                    startActivityForResult(SearchPriveLiaActivity.Companion.createIntent(AddTransactionActivity.this,
                            coin,
                            false,
                            priveLia),
                            15);
                    break;

                case R.id.view_banner_add_transaction:
                    startActivity(ConnectionPortfoliosActivity.createIntent(AddTransactionActivity.this,
                            ConnectionPortfolio.PortfolioType.EXCHANGE,
                            ConnectionSource.fromIndex(2)));
                    return;

                case R.id.action_bought_with:
                    // Request 16. The chosen currency becomes the ICO currencyCode.
                    startActivityForResult(SelectCurrencyActivity.Companion.createIntent(AddTransactionActivity.this,
                                            new CurrenciesBaseListLoader(),
                                            false),
                            16);
                    break;

                case R.id.action_banner_add_transaction_close:
                    bannerView.setVisibility(View.GONE);
                    AppPrefs.setAddTransactionBannerVisible(false);
                    return;

                case R.id.action_add_transaction:
                    submitTransaction(AddTransactionActivity.this);
                    break;
            }

            // Synced portfolios stop here, so mode, date, fee, portfolio and transfer actions do
            // nothing for them.
            if (portfolioType != PortfolioKt.Type.MANUAL) {
                return;
            }

            switch (pView.getId()) {
                case R.id.action_sell_all:
                    // Fills the count with the held amount using Double's own string form, not the
                    // app's number formatting, and moves the cursor to the end.
                    countInput.setText(String.valueOf(getAvailableCount(AddTransactionActivity.this)));
                    countInput.setSelection(countInput.getText().length());
                    break;

                case R.id.action_amount_invested_sell_all:
                    // The amount-invested shortcut also writes the held coin count.
                    amountInvestedInput.setText(String.valueOf(getAvailableCount(AddTransactionActivity.this)));
                    amountInvestedInput.setSelection(amountInvestedInput.getText().length());
                    break;

                case R.id.action_date:
                    datePicker.show();
                    break;

                case R.id.action_buy:
                    selectBuyMode();
                    break;

                case R.id.action_sell:
                    selectSellMode();
                    break;

                case R.id.action_transfer:
                    selectTransferMode();
                    break;

                case R.id.action_delete_transaction:
                    UiUtils.showYesNoAlertDialog(AddTransactionActivity.this,
                            R.string.action_delete_transaction_alert,
                            R.string.label_warning,
                            true,
                            R.string.label_yes,
                            AddTransactionActivity.this::onDeleteConfirmed,
                            R.string.label_no,
                            (dialog, which) -> dialog.dismiss());
                    break;

                case R.id.label_fee:
                    actionSelectFee();
                    break;

                case R.id.action_select_portfolio:
                    // The names and the portfolios are filled in the same order, so the index the
                    // picker returns maps back to portfolioOptions.
                    List<PortfolioKt> portfolios = portfoliosLiveData.getValue() != null ?
                            new ArrayList<>(portfoliosLiveData.getValue().values()) : null;
                    if (portfolios != null && !portfolios.isEmpty()) {
                        String[] options = new String[portfolios.size()];
                        portfolioOptions = new PortfolioKt[portfolios.size()];

                        int index = 0;
                        for (PortfolioKt portfolio : portfolios) {
                            options[index] = portfolio == null ? "" : portfolio.getName();
                            portfolioOptions[index] = portfolio;
                            index++;
                        }

                        startActivityForResult(ValuePickerActivity.createIntent(AddTransactionActivity.this, options),
                                20);
                    }
                    break;
                case R.id.action_sent_receive_from:
                    // The from picker gets the to side's external flag, and the to picker gets the
                    // from side's.
                    loadTransferOptions(true, isExternalTo, 21, null);
                    break;

                case R.id.action_sent_receive_to:
                    loadTransferOptions(false, isExternalFrom, 22, null);
                    break;

            }
        }
    };

    private final DatePicker.DatePickerListener datePickerListener = new DatePicker.DatePickerListener() {
        @Override
        public void onDateSelected(Date pDate) {
            dateLabel.setText(DateFormatUtils.formatDate(pDate));
            // Picking a date also stores it in selectedDate through fetchPriceForDate.
            fetchPriceForDate(pDate.getTime());
        }

        @Override
        public void onDateCleared(Date pDate) {

        }
    };

    private void actionSelectFee() {
        Intent selectIntent = new Intent(this, SelectCurrencyActivity.class);
        // Request 23. The picker lists the user's currencies and base list, and can also return a
        // percent.
        selectIntent.putExtra("EXTRA_KEY_CURRENCY_LOADER", new UserCurrenciesAndBaseListLoader());
        selectIntent.putExtra("EXTRA_KEY_SHOW_ALL_COINS", false);
        selectIntent.putExtra("EXTRA_KEY_ISPERCENT", true);
        startActivityForResult(selectIntent, 23);
    }

    private void fetchPriceForDate(long timestamp) {
        // The date is stored before any early return, so it is kept even when no price is fetched.
        selectedDate = timestamp;
        final String quoteCurrency = priveLia == null ? getCurrency2().getSymbol() : priveLia.getToCurrency();
        // Dots are removed from the exchange name before the request; "a.b" becomes "ab".
        final String exchange = priveLia != null && priveLia.getExchange() != null ? priveLia.getExchange().replace(".", "") : "";
        // For ICO entries the symbol is the bought-with label, which holds currencyCode.
        final String coinSymbol = isIco ? boughtWithLabel.getText().toString() : coin.getSymbol();

        // When exchange is empty, the first check short-circuits before priveLia is
        // dereferenced.
        if (TextUtils.isEmpty(exchange) || TextUtils.isEmpty(coinSymbol) || priveLia.getPrice() == 0) {
            // ICO entries without an exchange price fetch nothing. Regular coins fall back to the
            // coin's own price at that date.
            if (!isIco) {
                String coinId = coin.getIdentifier();
                showProgressDialog();
                CoinApi.getInstance().getCoinPriceAtDate(coinId, timestamp, new CoinPriceCallback(this));
            }
            return;
        }

        showProgressDialog();
        // Exchange price at the date for the pair. The quote currency is passed to the callback so
        // it can read the matching entry.
        CoinApi.getInstance().getExchangePriceAtDate(exchange, coinSymbol, quoteCurrency, timestamp, new ExchangePriceCallback(this, quoteCurrency));
    }

    static double getPriceFromJson(@NonNull AddTransactionActivity addTransactionActivity, @NonNull JSONObject json, String quoteCurrency) throws JSONException {
        // Reads price[quoteCurrency]: {"price":{"USD":1.5}} with "USD" gives 1.5. A missing key
        // throws JSONException.
        return json.getJSONObject("price")
                .getDouble(quoteCurrency);
    }

    static TransactionKt getTransaction(AddTransactionActivity activity) {
        return activity.transaction;
    }

    public void onDeleteConfirmed(DialogInterface pDialog, int pWhich) {
        // Requires an edited transaction, whose identifier is sent for deletion.
        pDialog.dismiss();

        Utils.hideKeyboard(this, countInput);

        showProgressDialog();

        CoinApi.getInstance().deleteTransaction(transaction.getIdentifier(), new DeleteTransactionCallback(this));
    }

    public static Intent createCoinIntent(@NonNull Context context,
                                          @NonNull Coin coin,
                                          @Nullable String portfolioId) {
        Intent intent = new Intent(context, AddTransactionActivity.class);
        intent.putExtra("EXTRA_KEY_COIN", coin);
        // An empty portfolio id is left out, so onCreate reads null.
        if (!TextUtils.isEmpty(portfolioId)) {
            intent.putExtra("EXTRA_KEY_PORTFOLIO_ID", portfolioId);
        }
        return intent;
    }

    public static Intent createIcoIntent(final Context pContext,
                                         final String pPortfolioId) {
        // Starts a new ICO entry by passing a null transaction.
        return createIcoTransactionIntent(pContext, pPortfolioId, null);
    }

    public static Intent createIcoTransactionIntent(final Context pContext,
                                         final String pPortfolioId,
                                         final TransactionKt pTransaction) {
        Intent intent = new Intent(pContext, AddTransactionActivity.class);
        // No coin is put here; onCreate continues without one only because the ICO flag is set.
        intent.putExtra("EXTRA_KEY_IS_ICO", true);
        intent.putExtra("EXTRA_KEY_TRANSACTION", pTransaction);
        if (!TextUtils.isEmpty(pPortfolioId)) {
            intent.putExtra("EXTRA_KEY_PORTFOLIO_ID", pPortfolioId);
        }
        return intent;
    }

    static void submitTransaction(@NonNull AddTransactionActivity addTransactionActivity) {
        // Checks the inputs in a fixed order and stops at the first failure, shaking that field
        // and hiding any progress dialog. On success it locks the button and calls one of
        // addIcoTransaction, addTransferTransaction or addTransaction.
        Utils.hideKeyboard(addTransactionActivity, addTransactionActivity.getCurrentFocus());

        double count = 0;
        double amountInvested = 0;
        double amountBought = 0;
        double price = 0, fee = 0;
        String coinName = null, coinSymbol = null;
        // A null id creates a new transaction; a non-null id updates the stored one.
        String txId = addTransactionActivity.transaction == null ? null : addTransactionActivity.transaction.getIdentifier();
        String feeCoinId = "";
        String exchangeName = null;
        String mainCurrencySymbol = null;

        // ICO checks in order: name, symbol, non-empty price, amount invested above 0, amount
        // bought above 0 (manual portfolios only), then a chosen currency.
        if (addTransactionActivity.isIco) {
            coinName = addTransactionActivity.coinNameInput.getText().toString();
            if (TextUtils.isEmpty(coinName)) {
                addTransactionActivity.coinNameInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            coinSymbol = addTransactionActivity.coinSymbolInput.getText().toString();
            if (TextUtils.isEmpty(coinSymbol)) {
                addTransactionActivity.coinSymbolInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            if (addTransactionActivity.priceInput.getText().length() == 0) {
                addTransactionActivity.priceInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            amountInvested = NumberFormatUtils.parseNumber(addTransactionActivity.amountInvestedInput.getText().toString());
            if (amountInvested <= 0) {
                addTransactionActivity.amountInvestedInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            amountBought = NumberFormatUtils.parseNumber(addTransactionActivity.amountBoughtInput.getText().toString());
            if (addTransactionActivity.portfolioType == PortfolioKt.Type.MANUAL && amountBought <= 0) {
                addTransactionActivity.amountBoughtInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            if (addTransactionActivity.currencyCode == null) {
                addTransactionActivity.boughtWithLabel.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            price = NumberFormatUtils.parseNumber(addTransactionActivity.priceInput.getText().toString());
        } else {

            // Regular entries need a count above 0; 0 or a negative value is rejected.
            count = NumberFormatUtils.parseNumber(addTransactionActivity.countInput.getText().toString());
            if (count <= 0) {
                addTransactionActivity.countInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            // New advanced transfers need both sides picked. Edits skip this check because
            // applyTransaction restores the ids.
            if (addTransactionActivity.transferButton.isSelected() && TextUtils.isEmpty(addTransactionActivity.fromTransferId) && !addTransactionActivity.isRestricted && txId == null) {
                addTransactionActivity.sentReceiveFromView.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            if (addTransactionActivity.transferButton.isSelected() && TextUtils.isEmpty(addTransactionActivity.toTransferId) && !addTransactionActivity.isRestricted && txId == null) {
                addTransactionActivity.sentReceiveToView.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            // A custom coin can only be saved with an exchange pair
            if (addTransactionActivity.coin == null || addTransactionActivity.coin.isCustomCoin() && addTransactionActivity.priveLia == null) {
                // Since && binds before ||, this rejects a missing coin, or a custom coin with no
                // pair.
                addTransactionActivity.pairLabel.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            if (addTransactionActivity.priceInput.getText().length() == 0) {
                addTransactionActivity.priceInput.startAnimation(UiUtils.requiredFieldErrorAnimation(addTransactionActivity));
                addTransactionActivity.hideProgressDialog();
                return;
            }

            price = NumberFormatUtils.parseNumber(addTransactionActivity.priceInput.getText().toString());

            fee = NumberFormatUtils.parseNumber(addTransactionActivity.feeInput.getText().toString());

            // A percent fee keeps feeCoinId empty. Otherwise the id comes from feeCoin, or from
            // the currency coin with BTC and ETH forced to fixed identifiers.
            if (!addTransactionActivity.isFeePercent) {
                if (addTransactionActivity.feeCoin.getIdentifier() != null) {
                    feeCoinId = addTransactionActivity.feeCoin.getIdentifier();
                } else {
                    feeCoinId = CoinManager.getInstance().getCoinForCurrency(addTransactionActivity.getCurrency2()).getIdentifier();
                    if (addTransactionActivity.getCurrency2().isBtc()) {
                        feeCoinId = "bitcoin";
                    } else if (addTransactionActivity.getCurrency2().isEth()) {
                        feeCoinId = "ethereum";
                    }
                }
            }

            // The exchange and main currency are sent only in the advanced form with a pair;
            // otherwise both are null.
            exchangeName = addTransactionActivity.priveLia != null && !addTransactionActivity.isRestricted ? addTransactionActivity.priveLia.getExchange() : null;
            mainCurrencySymbol = addTransactionActivity.priveLia != null && !addTransactionActivity.isRestricted ? addTransactionActivity.priveLia.getToCurrency() : null;
        }

        // Empty notes are sent as null.
        String notes = addTransactionActivity.notesInput.getText().length() == 0 ? null : addTransactionActivity.notesInput.getText().toString();

        // The button is disabled before the request goes out, so a repeated tap cannot submit
        // again. It is not re-enabled here.
        addTransactionActivity.containerShadow.setShadowEnabled(false);

        addTransactionActivity.addTransactionButton.setEnabled(false);

        AddTransactionCallback createTransactionCallback = new AddTransactionCallback(addTransactionActivity);

        addTransactionActivity.showProgressDialog();

        if (addTransactionActivity.isIco) {

            // ICO type is BUY when buy is selected, otherwise SELL, since ICO mode hides transfer.
            CoinApi.getInstance().addIcoTransaction(txId,
                    addTransactionActivity.selectedPortfolio != null ? addTransactionActivity.selectedPortfolio.getIdentifier() : null,
                    addTransactionActivity.coinId,
                    coinName,
                    coinSymbol,
                    addTransactionActivity.buyButton.isSelected() ?
                            TransactionKt.Type.BUY :
                            TransactionKt.Type.SELL,
                    price,
                    amountInvested,
                    amountBought,
                    addTransactionActivity.currencyCode,
                    addTransactionActivity.getCurrency2().getSymbol(),
                    notes,
                    addTransactionActivity.selectedDate,
                    addTransactionActivity.deductSwitch.isChecked(),
                    createTransactionCallback);
        } else {
            // Only advanced transfers use the transfer call. A simple holding falls through to
            // addTransaction as a BUY, because sell is not selected.
            if (addTransactionActivity.transferButton.isSelected() && !addTransactionActivity.isRestricted) {

                CoinApi.getInstance().addTransferTransaction(txId,
                        TransactionKt.Type.TRANSFER.getValue(),
                        addTransactionActivity.fromTransferId,
                        addTransactionActivity.toTransferId,
                        addTransactionActivity.sentReceiveFromLabel.getText().toString().toLowerCase(),
                        addTransactionActivity.sentReceiveToLabel.getText().toString().toLowerCase(),
                        addTransactionActivity.coin.getIdentifier(),
                        addTransactionActivity.coin.getSymbol(),
                        addTransactionActivity.selectedPortfolio == null ? null : addTransactionActivity.selectedPortfolio.getIdentifier(),
                        addTransactionActivity.getUserSettings().getCurrencySymbol(),
                        addTransactionActivity.selectedDate,
                        count,
                        price,
                        fee,
                        feeCoinId,
                        notes,
                        createTransactionCallback);
            } else {

                CoinApi.getInstance().addTransaction(txId,
                        addTransactionActivity.selectedPortfolio == null ? null : addTransactionActivity.selectedPortfolio.getIdentifier(),
                        addTransactionActivity.coin.getIdentifier(),
                        addTransactionActivity.coin.getSymbol(),
                        exchangeName,
                        addTransactionActivity.sellButton.isSelected() ?
                                TransactionKt.Type.SELL :
                                TransactionKt.Type.BUY,
                        count,
                        price,
                        fee,
                        feeCoinId,
                        mainCurrencySymbol,
                        addTransactionActivity.getUserSettings().getCurrencySymbol(),
                        notes,
                        addTransactionActivity.selectedDate,
                        addTransactionActivity.deductSwitch.isChecked(),
                        createTransactionCallback);
            }
        }
    }

    private void applyTransaction(TransactionKt pTransaction) {
        // An exchange side shows the capitalized exchange name and uses the fixed id "exchange".
        // Other sides are matched against the loaded options by id, taking the option's name and
        // external flag.
        if (pTransaction.isFromExchange()) {
            sentReceiveFromLabel.setText(capitalize(pTransaction.getFromExchange()));
            fromTransferId = "exchange";
            isExternalFrom = false;
        }

        if (pTransaction.isToExchange()) {
            sentReceiveToLabel.setText(capitalize(pTransaction.getToExchange()));
            toTransferId = "exchange";
            isExternalTo = false;
        }

        for (int i = 0; i < transferOptions.size(); i++) {
            if (Objects.equals(pTransaction.getTransferFromId(), transferOptions.get(i).getId()) && !pTransaction.isFromExchange()) {
                sentReceiveFromLabel.setText(transferOptions.get(i).getName());
                fromTransferId = pTransaction.getTransferFromId();
                isExternalFrom = transferOptions.get(i).isExternal();
            }

            if (Objects.equals(pTransaction.getTransferToId(), transferOptions.get(i).getId()) && !pTransaction.isToExchange()) {
                sentReceiveToLabel.setText(transferOptions.get(i).getName());
                toTransferId = pTransaction.getTransferToId();
                isExternalTo = transferOptions.get(i).isExternal();
            }
        }
    }

    private String capitalize(String pStr) {
        // Needs at least one character: "abc" and "ABC" both become "Abc".
        return pStr.substring(0, 1).toUpperCase() + pStr.substring(1).toLowerCase();
    }

    private String getCoinSymbol() {
        // ICO entries use the typed symbol, or an empty string while the view is not yet found.
        // Other entries use the coin's symbol.
        return isIco ? coinSymbolInput == null || coinSymbolInput.getText() == null ? "" : coinSymbolInput.getText().toString() : coin.getSymbol();
    }

    /**
     * Loads the transfer options and replaces the list. With no transaction it opens the picker
     * with the given side, external flag and request code. With a transaction it restores that
     * transaction's sides instead. Failures show the error message.
     */
    private void loadTransferOptions(final boolean isFrom, final boolean isEx, final int intRequest, final TransactionKt transaction) {

        showProgressDialog();

        CoinApi.getInstance().getTransferOptions(new TransferOptionsCallback() {
            @Override
            public void onError(String pMessage) {
                hideProgressDialog();
                UiUtils.showAlert(AddTransactionActivity.this, pMessage);
            }

            @Override
            public void onSuccess(List<TransferOptions> pTransferOptions) {
                hideProgressDialog();
                transferOptions.clear();
                transferOptions.addAll(pTransferOptions);

                if (transaction == null) {
                    Intent intent = new Intent(AddTransactionActivity.this, TransferOptionsActivity.class);
                    intent.putExtra("EXTRA_KEY_COIN", coin);
                    intent.putExtra("EXTRA_KEY_IS_FROM", isFrom);
                    intent.putExtra("EXTRA_KEY_IS_EX", isEx);
                    intent.putParcelableArrayListExtra("EXTRA_KEY_IS_FROM_LIST", transferOptions);
                    startActivityForResult(intent, intRequest);
                } else {
                    applyTransaction(transaction);
                }
            }
        });
    }

    final Currency getCurrency2() {
        // Returns the user's display currency, except when it equals the coin's own symbol, where
        // USD is used so a coin is not priced in itself. Example: currency BTC on the BTC coin
        // gives USD.
        final Currency currency = Currency.fromSymbol(getUserSettings().getCurrencySymbol());
        if (currency.getSymbol().equals(getCoinSymbol())) {
            return Currency.USD;
        }
        return currency;
    }
}
