/*
 * Drives a form for creating or editing a coin alert. It resolves the alert and coin from the
 * arguments, the local database or a server fetch, routes every clickable view through one
 * listener that opens pickers or saves or deletes, and posts the alert as JSON. Order matters:
 * onCreate resolves alert and coin, onViewCreated finds the views and fills them only when a coin
 * is known, and a late fetch refills them. Subclasses add fields through buildAlertJson, refresh
 * the amount views through updateConditionViews, and share valueScale, which getUnitPrefix sets
 * whenever an amount is formatted.
 */
package com.fenmetix.crypto.home.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.ConditionType;
import com.fenmetix.crypto.FrequencyType;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.activities.ValuePickerActivity;
import com.fenmetix.crypto.coin_details.exchange.pair.SearchPriveLiaActivity;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.Alert;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetCoinByIdResponse;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.widgets.AppActionBar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CreateAlertFragment extends BaseHomeFragment {

    /**
     * Argument key for an existing alert; its presence puts the form in edit mode.
     */
    public static final String BUNDLE_ALERT = "BUNDLE_ALERT";
    /**
     * Saved-state key for the current coin, so a coin picked by the user survives recreation.
     */
    private static final String BUNDLE_COIN = "BUNDLE_COIN";

    /**
     * Can be null until getCoinById returns, so view filling runs only once it is set, as
     * onViewCreated and getCoinById arrange.
     */
    protected Coin coin;
    /**
     * Set after handleArguments, either to the passed alert or to a new one with More and one-time
     * defaults.
     */
    protected Alert alert;
    /**
     * Chosen exchange and pair, or null for the volume average; rebuilt from the alert in edit
     * mode.
     */
    protected PriveLia priveLia;

    private ImageView mCoinIcon;
    private TextView mCoinName;
    private TextView mExchange;
    private TextView mExchangeValue;
    private TextView mPair;
    private TextView mPairValue;
    private TextView mChangeType;
    private TextView mActionFrequencyType;
    private TextView mFrequencyType;
    private TextView mActionSave;
    private TextView mActionDelete;
    protected TextView currencySymbol;
    protected EditText amountInput;
    protected TextView coinLabel;
    /**
     * True only when an alert came in the arguments; it selects edit over add on save and shows
     * the delete action.
     */
    protected boolean editMode;
    /**
     * Multiplier from the last getUnitPrefix call (1, 1e6 or 1e9), used to turn a scaled typed
     * amount back into a full value.
     */
    protected double valueScale = 1;

    /**
     * Request codes for the three pickers; onActivityResult tells their results apart by these
     * distinct values.
     */
    private final int REQUEST_CODE_COIN = 100;
    private final int REQUEST_CODE_CONDITION_TYPE = 101;
    private final int REQUEST_CODE_EXCHANGE = 102;

    private AppActionBar mActionBar;

    /**
     * One listener serves all clickable views, and several ids share a branch; the coin icon, coin
     * label and coin name all open the same coin picker.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_create_alert_change_type: {
                    startActivityForResult(ValuePickerActivity.createIntent(
                            _activity,
                            ConditionType.getItemsList(_activity)),
                            REQUEST_CODE_CONDITION_TYPE);
                    break;
                }
                case R.id.image_create_alert_coin_icon:
                case R.id.label_create_alert_coin:
                case R.id.label_create_alert_coin_name:
                    startActivityForResult(SelectCurrencyActivity.Companion
                            .createIntent(_activity, new CurrenciesBaseListLoader(), false),
                            REQUEST_CODE_COIN);
                    break;
                case R.id.label_create_alert_exchange:
                case R.id.label_create_alert_exchange_value:
                case R.id.label_create_alert_pair:
                case R.id.label_create_alert_pair_value:
                    // The exchange picker is given the current coin.
                    startActivityForResult(SearchPriveLiaActivity.Companion
                                    .createIntent(_activity, coin, false),
                            REQUEST_CODE_EXCHANGE);
                    break;
                case R.id.label_create_alert_frequency:
                case R.id.label_create_alert_frequency_value:
                    // Choosing a frequency updates the alert and its label at once; nothing is
                    // sent until save.
                    Utils.showPopupMenu(_activity, v, R.menu.frequency, item -> {
                        if (item.getItemId() == R.id.persistence) {
                            alert.setFrequencyType(FrequencyType.Persistent);
                            mFrequencyType.setText(R.string.persistant);
                        } else if (item.getItemId() == R.id.one_time) {
                            alert.setFrequencyType(FrequencyType.Time);
                            mFrequencyType.setText(R.string.label_1_time);
                        }
                        return false;
                    });
                    break;
                case R.id.action_create_alert_save:
                    saveAlert();
                    break;
                case R.id.action_create_alert_delete:
                    deleteAlert();
                    break;
            }
        }
    };

    /**
     * Returns true, after shaking the amount field, when the input is empty; saveAlert stops on
     * true.
     */
    private boolean animate() {
        boolean animate = false;

        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            amountInput.startAnimation(UiUtils.requiredFieldErrorAnimation(_activity));
            animate = true;
        }

        return animate;
    }

    private void deleteAlert() {
        _activity.showProgressDialog();
        // The progress dialog is hidden on both paths; on success the form closes.
        RequestManager.getInstance().deleteAlert(alert.getObjectId(), new RequestManager.OnStringResponse() {

            @Override
            public void onError(String errorMessage) {
                _activity.hideProgressDialog();
                Utils.showServerError(_activity, errorMessage);
            }

            @Override
            public void onResponse(String response) {
                _activity.hideProgressDialog();
                onBackPressed();
            }
        });
    }

    /**
     * Fetches a coin asynchronously; on error only a message is shown and coin stays as it was.
     */
    private void getCoinById(String id) {

        RequestManager.getInstance().getCoinById(id, new GetCoinByIdResponse() {
            @Override
            public void onError(@Nullable String errorMessage) {
                Utils.showServerError(getContext(), errorMessage);
            }

            @Override
            public void onResponse(@org.jetbrains.annotations.Nullable Coin coin) {
                if (coin != null) {
                    // first records that no coin was known before, the case of a form opened with
                    // no coin in the arguments or database.
                    boolean first = CreateAlertFragment.this.coin == null;
                    CreateAlertFragment.this.coin = coin;
                    // The coin arrives asynchronously, so the views are filled again once it is
                    // loaded (a new alert's value too, when the form opened without a coin).
                    if (getView() == null) return;
                    initData();
                    if (first && !editMode) updateConditionViews();
                }
            }
        });
    }

    /**
     * Resolves alert and coin in order: arguments; then, for an edit, the alert's coin from the
     * database; then a fetch when that is missing; then a Bitcoin default from the database; and
     * finally a fetch.
     */
    private void handleArguments() {
        if (getArguments() != null) {
            coin = getArguments().getParcelable("EXTRA_KEY_COIN");
            alert = getArguments().getParcelable(BUNDLE_ALERT);
            if (alert != null) {
                editMode = true;
                // In edit mode the database coin for the alert's coin id replaces any coin passed
                // in the arguments.
                coin = DBHelper.getObject(Coin.class, alert.getCoinId());
            }
        }

        if (alert == null) {
            alert = new Alert();
            alert.setConditionType(ConditionType.More);
            alert.setFrequencyType(FrequencyType.Time);
        } else if (coin == null) {
            // An edit whose coin is not stored triggers a fetch; the Bitcoin default below fills
            // the form until it arrives, and if Bitcoin is not stored either, a second fetch of
            // the same id follows.
            getCoinById(alert.getCoinId());
        }

        if (coin == null) {
            coin = DBHelper.getObject(Coin.class, "bitcoin");
            if (coin == null) {
                // A new alert has no coin id: the Bitcoin this form defaults to is the one fetched.
                getCoinById(alert.getCoinId() != null ? alert.getCoinId() : "bitcoin");
            }
        }
    }

    /**
     * Needs coin and the views; called from onViewCreated and again by getCoinById.
     */
    private void initData() {
        mCoinName.setText(coin.getName());
        Coin.loadIconInto(coin, mCoinIcon);

        if (editMode) {
            mActionDelete.setVisibility(View.VISIBLE);
            mCoinName.setText(coin.getName());
            if (alert.getFrequencyType().equals(FrequencyType.Persistent)) {
                mFrequencyType.setText(R.string.persistant);
            } else {
                mFrequencyType.setText(R.string.label_1_time);
            }
            // An empty exchange keeps the volume average; otherwise the pair text and priveLia are
            // rebuilt from the alert, so coin symbol BTC with currency USD shows BTC/USD.
            if (!TextUtils.isEmpty(alert.getExchange())) {
                mExchangeValue.setText(alert.getExchange());
                mPairValue.setText(coin.getSymbol() + "/" + alert.getCurrency());
                priveLia = new PriveLia();
                priveLia.setExchange(alert.getExchange());
                priveLia.setCoin(coin.getSymbol());
                priveLia.setToCurrency(alert.getCurrency());
            }
            mChangeType.setText(alert.getConditionType().displayName);
        }
    }

    private void initListeners() {
        mCoinIcon.setOnClickListener(mOnClickListener);
        coinLabel.setOnClickListener(mOnClickListener);
        mCoinName.setOnClickListener(mOnClickListener);
        mExchange.setOnClickListener(mOnClickListener);
        mExchangeValue.setOnClickListener(mOnClickListener);
        mPair.setOnClickListener(mOnClickListener);
        mPairValue.setOnClickListener(mOnClickListener);
        mChangeType.setOnClickListener(mOnClickListener);
        mActionFrequencyType.setOnClickListener(mOnClickListener);
        mFrequencyType.setOnClickListener(mOnClickListener);
        mActionSave.setOnClickListener(mOnClickListener);
        mActionDelete.setOnClickListener(mOnClickListener);
    }

    private void initView(View v) {
        mActionBar = (AppActionBar) v.findViewById(R.id.action_bar);
        mCoinIcon = (ImageView) v.findViewById(R.id.image_create_alert_coin_icon);
        coinLabel = (TextView) v.findViewById(R.id.label_create_alert_coin);
        mCoinName = (TextView) v.findViewById(R.id.label_create_alert_coin_name);
        mExchange = (TextView) v.findViewById(R.id.label_create_alert_exchange);
        mExchangeValue = (TextView) v.findViewById(R.id.label_create_alert_exchange_value);
        mPair = (TextView) v.findViewById(R.id.label_create_alert_pair);
        mPairValue = (TextView) v.findViewById(R.id.label_create_alert_pair_value);
        mChangeType = (TextView) v.findViewById(R.id.action_create_alert_change_type);
        amountInput = (EditText) v.findViewById(R.id.input_create_alert);
        mActionFrequencyType = (TextView) v.findViewById(R.id.label_create_alert_frequency);
        mFrequencyType = (TextView) v.findViewById(R.id.label_create_alert_frequency_value);
        mActionSave = (TextView) v.findViewById(R.id.action_create_alert_save);
        mActionDelete = (TextView) v.findViewById(R.id.action_create_alert_delete);
        currencySymbol = v.findViewById(R.id.label_create_alert_currency_symbol);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void saveAlert() {
        // Validation runs before the progress dialog, so an empty input shows no dialog.
        if (animate()) return;

        _activity.showProgressDialog();
        JSONObject json = new JSONObject();

        // Common fields go in first; objectId is added only for an edit, which goes to editAlert.
        try {
            int alertType = alert.getConditionType().type;
            json.put("conditionType", alertType);
            json.put("frequencyType", alert.getFrequencyType().type);

            if (editMode) {
                json.put("objectId", alert.getObjectId());
            }

            // The subclass adds its type-specific fields to the same object.
            buildAlertJson(json, alertType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (editMode) {
            RequestManager.getInstance().editAlert(json, new RequestManager.OnStringResponse() {
                @Override
                public void onError(String errorMessage) {
                    _activity.hideProgressDialog();
                    Utils.showServerError(_activity, errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    _activity.hideProgressDialog();
                    onBackPressed();
                }
            });
        } else {
            RequestManager.getInstance().addAlert(json, new RequestManager.OnStringResponse() {
                @Override
                public void onError(String errorMessage) {
                    _activity.hideProgressDialog();
                    Utils.showServerError(_activity, errorMessage);
                }

                @Override
                public void onResponse(String response) {
                    _activity.hideProgressDialog();
                    // Only a successful add is tracked, with the JSON that was sent.
                    AnalyticsUtil.trackAlertAdded(json);
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Subclasses put their type-specific fields; alertType is the condition type's numeric value.
     */
    protected abstract void buildAlertJson(JSONObject json, int alertType);

    /**
     * Called after the coin or condition type changes, and after a late first fetch for a new
     * alert, to refresh the amount input and its label.
     */
    protected abstract void updateConditionViews();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COIN:
                    // A new coin drops any chosen exchange and pair, showing the volume average
                    // and clearing them on the alert, before the subclass refills the amount.
                    coin = SelectCurrencyActivity.Companion.getCurrencyFromIntent(data);
                    Coin.loadIconInto(coin, mCoinIcon);
                    mCoinName.setText(coin.getName());
                    priveLia = null;
                    mExchangeValue.setText(R.string.label_average_by_volume);
                    mPairValue.setText("");
                    alert.setExchange("");
                    alert.setCurrency("");
                    updateConditionViews();
                    break;
                case REQUEST_CODE_CONDITION_TYPE:
                    // The picked position is passed to getConditionByType as the type value.
                    int position = ValuePickerActivity.selectedPositionFromIntentOr0(data);
                    alert.setConditionType(ConditionType.getConditionByType(position));
                    mChangeType.setText(ValuePickerActivity.selectedValueFromIntentOrNull(data));
                    updateConditionViews();
                    break;
                case REQUEST_CODE_EXCHANGE:
                    priveLia = SearchPriveLiaActivity.Companion.getPriveLiaFromIntent(data);
                    // With no pair returned the labels stay, but the currency label is still
                    // recomputed from the current input, which also resets valueScale.
                    if (priveLia != null) {
                        mExchangeValue.setText(priveLia.getExchange());
                        mPairValue.setText(coin.getSymbol() + "/" + priveLia.getToCurrency());
                        alert.setExchange(priveLia.getExchange());
                        alert.setCurrency(priveLia.getToCurrency());
                        amountInput.setText(String.valueOf(priveLia.getPrice()));
                    }
                    currencySymbol.setText(formatAmount(FormatterUtils.parsePrice(amountInput.getText().toString())));
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so alert is set and coin resolved where possible before any
        // view is filled.
        handleArguments();
        // A coin kept in saved state replaces the one from the arguments or the database.
        if (savedInstanceState != null && savedInstanceState.getParcelable(BUNDLE_COIN) != null) {
            coin = savedInstanceState.getParcelable(BUNDLE_COIN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_alert, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored even when null; onCreate applies it only when present.
        outState.putParcelable(BUNDLE_COIN, coin);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListeners();
        // Without a coin yet, getCoinById fills the views once it arrives.
        if (coin != null) initData();
    }

    protected void setActionBarTitle(int frequencyTypeTitleId) {
        // The title is the given string, a space, then the alert string.
        mActionBar.setTitle(getString(frequencyTypeTitleId) + " " + getString(R.string.alert));
    }

    protected void hideCoinFields() {
        // Hides the coin row as well as the exchange and pair rows; hideExchangeFields hides only
        // the latter.
        mExchange.setVisibility(View.GONE);
        mExchangeValue.setVisibility(View.GONE);
        mPair.setVisibility(View.GONE);
        mPairValue.setVisibility(View.GONE);
        mCoinIcon.setVisibility(View.GONE);
        mCoinName.setVisibility(View.GONE);
        coinLabel.setVisibility(View.GONE);
    }

    protected void hideExchangeFields() {
        mExchange.setVisibility(View.GONE);
        mExchangeValue.setVisibility(View.GONE);
        mPair.setVisibility(View.GONE);
        mPairValue.setVisibility(View.GONE);
    }

    protected String formatAmount(double amount) {
        // Prefix from getUnitPrefix, which also sets valueScale, then the alert's currency as
        // shown for the user's settings.
        return getUnitPrefix(amount) + " " + alert.getCurrencyDisplayVal(getUserSettings());
    }

    protected String formatAmountWithSymbol(double amount, Constants.Currency currency) {
        // Same prefix and valueScale side effect, but with the given currency's symbol.
        return getUnitPrefix(amount) + " " + currency.getSymbol();
    }

    // Also stores the multiplier for the returned unit in valueScale.
    protected String getUnitPrefix(double unscaledValue) {
        // Thresholds work on millions: 2.5e9 gives 2500, so B and scale 1e9; 3.4e6 gives 3.4, so M
        // and 1e6; 5e5 gives 0.5, so no prefix and scale 1.
        double value = unscaledValue / 1000000;

        if (value >= 1000) {
            valueScale = 1000000000;
            return "B ";
        } else if (value >= 1) {
            valueScale = 1000000;
            return "M ";
        } else {
            valueScale = 1;
            return "";
        }
    }

    protected String formatScaledValue(double unscaledValue) {
        // Uses the same thresholds as getUnitPrefix, so the number matches its prefix: 2.5e9 gives
        // 2.50, 3.4e6 gives 3.40, and 5e5 stays unscaled as 500000.00, with the decimal separator
        // of the default locale.
        double value = unscaledValue / 1000000;

        if (value >= 1000) {
            return String.format(Locale.getDefault(), "%.2f", value / 1000);
        } else if (value >= 1) {
            return String.format(Locale.getDefault(), "%.2f", value);
        } else {
            return String.format(Locale.getDefault(), "%.2f", unscaledValue);
        }
    }
}
