/*
 * Converts an amount between two chosen coins or fiat currencies, and fills an extra list of rows
 * that a ConvertorExchangeAdapter draws from the same amount. Each conversion scales by the ratio
 * of USD prices: target amount = source price × amount ÷ target price. onViewCreated builds the
 * views, the theme and the listeners, then resolves the saved pair at once or after
 * CoinUpdateManger delivers its coins. Only the focused top field carries its TextWatcher, so that
 * field alone drives conversion. Selections come back through onActivityResult into the slot held
 * in mSelectedItem. The watchers, the adapter callback and the selection handlers all share
 * mEnteredtext, mCoinForExchange, mFirstCoin and mSecondCoin.
 */
package com.fenmetix.crypto.home.more.convertor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.ConvertorExchangeAdapter;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.managers.CoinUpdateManger;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ConvertorFragment extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Tag for the AppLog calls in the watchers and in onClick.
     */
    public static final String TAG = ConvertorFragment.class.getCanonicalName();

    /**
     * Row-click callback handed to the adapter; the implementation below turns a row position into
     * a selection slot.
     */
    public interface RecyclerViewClickListener {
        void onClick(View view, int position);
    }


    /**
     * Prefix put before a fiat code in the symbol of currency coins that getCurrencyCoin builds,
     * and split on when saved symbols are read back; "settingsCurrencyEUR".split(COUNTRY_CURRENCY)
     * gives ["", "EUR"], so index 1 holds the code.
     */
    public static final String COUNTRY_CURRENCY = "settingsCurrency";
    /**
     * Every selection launch uses this one code; onActivityResult tells the slots apart by
     * mSelectedItem, not by the request code.
     */
    private final int REQUEST_CODE_COIN = 100;
    /**
     * Slot that the next selection result fills: 1 is the first coin, 2 is the second, and 3 or
     * more is the extra row at index mSelectedItem - 3. Every launch of SelectCurrencyActivity
     * sets it first.
     */
    private int mSelectedItem = 1;
    private View mView;
    /**
     * Coin whose amount mEnteredtext holds; it is given to the adapter as the base for the extra
     * rows.
     */
    private Coin mCoinForExchange;
    /**
     * Extra rows; this list object goes to the adapter constructor and is then changed in place by
     * actionOtherItemSelected.
     */
    private ArrayList<Coin> mCoins;

    private ImageView mSelectFirstCoinImage;
    private ImageView mSelectSecondCoinImage;
    private TextView mSelectedFirstCoinName;
    private TextView mSelectedSecondCoinName;
    private ImageView mImgCoinFirst, mImgCoinSecond;
    private EditText mFirstInput, mSecondInput;
    private View mFirstView, mSecondView;
    private ConvertorExchangeAdapter mExchangeAdapter;

    private View mProgress;
    /**
     * Amount last entered, as raw text; empty input or a lone "." is stored as "0" so the adapter
     * always gets a value.
     */
    private String mEnteredtext = "0";
    private Coin mFirstCoin, mSecondCoin;

    /**
     * Row position 0 maps to slot 3, so the result replaces mCoins.get(0) in
     * actionOtherItemSelected.
     */
    private RecyclerViewClickListener mRecyclerViewClickListener = new RecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            mSelectedItem = position + 3;
            startActivityForResult(SelectCurrencyActivity.Companion.createIntent(mContext, new CurrenciesBaseListLoader(), false), REQUEST_CODE_COIN);
        }
    };


    /**
     * Attached only while the first field has focus. It converts the first amount into the second
     * field; with first price 50000, second price 2500 and input "2", the second field gets 50000
     * × 2 / 2500 = 40.
     */
    private TextWatcher mFirstTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mCoinForExchange = mFirstCoin;
            if ("".equals(mFirstInput.getText().toString())
                    || ".".equals(mFirstInput.getText().toString())) {
                mEnteredtext = "0";
            } else {
                mEnteredtext = mFirstInput.getText().toString();
            }

            // Removing commas, zeros and dots leaves nothing for zero-like text such as "0",
            // "0.00" or ",". In that case the second field is cleared instead of showing a
            // computed zero.
            if (!"".equals(mFirstInput.getText().toString())
                    && !"".equals(mFirstInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
                try {
                    Double firstCoinPrice = mFirstCoin.getPriceUsd();
                    Double secondCoinPrice = mSecondCoin.getPriceUsd();
                    Double enteredtext1 = FormatterUtils.getExchangeCoinValue(mEnteredtext);
                    Double secondRez = firstCoinPrice * enteredtext1 / secondCoinPrice;
                    setSecondCoinValue(secondRez);

                } catch (Throwable e) {
                    e.printStackTrace();
                    mSecondInput.setText("");
                }

            } else {
                mSecondInput.setText("");
            }

            // The adapter is updated on every change, even when the second field was cleared, so
            // the rows follow mEnteredtext.
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.setBaseCoin(mCoinForExchange);
            mExchangeAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Mirror of the first watcher for the second field. Here only empty text becomes "0", so a
     * lone "." is passed through. A failure only logs and leaves the first field as it was.
     */
    private TextWatcher mSecondTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            AppLog.d(TAG, "Before text change");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mCoinForExchange = mSecondCoin;
            if ("".equals(mSecondInput.getText().toString())) {
                mEnteredtext = "0";
            } else {
                mEnteredtext = mSecondInput.getText().toString();
            }
            if (!"".equals(mSecondInput.getText().toString().replaceAll(",", "")) && !"".equals(mSecondInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
                try {
                    // The local names are swapped: the result is second price × amount ÷ first
                    // price. With second price 2500, input 40 and first price 50000, the first
                    // field gets 2.
                    Double firstCoinPrice = mSecondCoin.getPriceUsd();
                    Double secondCoinPrice = mFirstCoin.getPriceUsd();
                    Double enteredtext1 = FormatterUtils.getExchangeCoinValue(mEnteredtext);
                    Double secondRez = firstCoinPrice * enteredtext1 / secondCoinPrice;
                    setFirstCoinValue(secondRez);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else {
                mFirstInput.setText("");
            }

            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.setBaseCoin(mCoinForExchange);
            mExchangeAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            AppLog.d(TAG, "After text change");
        }
    };


    /**
     * One-shot listener: once the coin map is filled, it resolves the saved selections,
     * unregisters itself and hides the progress view.
     */
    private CoinUpdateManger.OnCoinsUpdateListener mOnCoinsUpdateListener = new CoinUpdateManger.OnCoinsUpdateListener() {
        @Override
        public void onUpdate(LinkedHashMap<String, Coin> mCoinsLinkedHashMap) {
            setUserSelectedCoins();
            CoinUpdateManger.getInstance().removeCoinUpdateListener(mOnCoinsUpdateListener);
            mProgress.setVisibility(View.GONE);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sends the analytics event each time the view is inflated.
        AnalyticsUtil.track("converter_opened");
        mView = inflater.inflate(R.layout.fragment_convertor, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the locale in use, so onConfigurationChanged can detect a locale switch and
        // re-parse the typed numbers.
        FormatterUtils.setLastLocale(Locale.getDefault());
        // initView has to run first, because updateView and initListeners read the fields it sets.
        initView(view);
        updateView();
        initListeners();

        // With no coins loaded yet, the progress view stays visible until mOnCoinsUpdateListener
        // fires; otherwise the selections resolve at once.
        if (CoinUpdateManger.getInstance().getCoinsMap().isEmpty()) {
            CoinUpdateManger.getInstance().addCoinUpdateListener(mOnCoinsUpdateListener);
        } else {
            mProgress.setVisibility(View.GONE);
            setUserSelectedCoins();
        }
    }

    private void initView(View view) {
        mSelectFirstCoinImage = (ImageView) view.findViewById(R.id.img_fragment_convertor_arrow_first);
        mSelectSecondCoinImage = (ImageView) view.findViewById(R.id.img_fragment_convertor_arrow_second);
        mSelectedFirstCoinName = (TextView) view.findViewById(R.id.label_fragment_convertor_first_coin_name);
        mSelectedSecondCoinName = (TextView) view.findViewById(R.id.label_fragment_convertor_second_coin_name);

        mImgCoinFirst = (ImageView) view.findViewById(R.id.img_fragment_convertor_first_coin);
        mImgCoinSecond = (ImageView) view.findViewById(R.id.img_fragment_convertor_second_coin);

        mFirstInput = (EditText) view.findViewById(R.id.input_fragment_convertor_first_input);
        mSecondInput = (EditText) view.findViewById(R.id.input_fragment_convertor_second_input);
        mFirstView = view.findViewById(R.id.view_fragment_convertor_first);
        mSecondView = view.findViewById(R.id.view_fragment_convertor_second);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_fragment_convertor);

        mProgress = view.findViewById(R.id.progress_fragment_convertor);

        // The adapter starts with a null base coin and "0"; the real base comes later through
        // setBaseCoin.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mCoins = new ArrayList<>();
        mExchangeAdapter = new ConvertorExchangeAdapter(mContext, mCoins, mCoinForExchange, mEnteredtext, mRecyclerViewClickListener);
        mRecyclerView.setAdapter(mExchangeAdapter);
    }

    /**
     * Set selected coins
     */
    private void setUserSelectedCoins() {
        // The saved first symbol picks the coin. Empty gives BTC. A symbol holding
        // COUNTRY_CURRENCY gives the fiat code after it: the BTC or ETH code is looked up as a
        // coin, and any other code is built by getCurrencyCoin. Any other symbol is looked up
        // directly.
        String firstUid = UserPref.getUserSelectedFirstCoinConverter();
        if (TextUtils.isEmpty(firstUid)) {
            mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
        } else if (firstUid.contains(COUNTRY_CURRENCY)) {
            String[] currency = firstUid.split(COUNTRY_CURRENCY);
            // A prefix with nothing after it falls back to BTC.
            if (currency.length > 1) {
                String currency1 = currency[1];
                if (currency1.equals(Constants.Currency.BTC.getSymbol()) || currency1.equals(Constants.Currency.ETH.getSymbol())) {
                    mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol(currency1);
                } else {
                    mFirstCoin = getCurrencyCoin(currency1);
                }
            } else {
                mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
            }
        } else {
            // This can give null if the symbol is no longer in the coin map. Like the second
            // coin, the first then falls back to a default below.
            mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol(firstUid);
        }
        if (mFirstCoin == null) {
            mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
        }

        // The second slot follows the same rules with ETH as the default. Here the null fallback
        // is applied only when a symbol was saved.
        String secondUid = UserPref.getUserSelectedSecondCoinConverter();
        if (TextUtils.isEmpty(secondUid)) {
            mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
        } else {
            if (secondUid.contains(COUNTRY_CURRENCY)) {
                String[] currency = secondUid.split(COUNTRY_CURRENCY);
                if (currency.length > 1) {
                    String currency1 = currency[1];
                    if (currency1.equals(Constants.Currency.BTC.getSymbol()) || currency1.equals(Constants.Currency.ETH.getSymbol())) {
                        mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol(currency1);
                    } else {
                        mSecondCoin = getCurrencyCoin(currency1);
                    }
                } else {
                    mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
                }
            } else {
                mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol(secondUid);
            }
            if (mSecondCoin == null) {
                mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
            }
        }

        // Name and icon are set only for coins that resolved; icon loading is skipped while the
        // activity is missing or finishing.
        if (mFirstCoin != null) {
            mSelectedFirstCoinName.setText(mFirstCoin.getName());
            if (getActivity() != null && !getActivity().isFinishing()) {
                Coin.loadIconInto(mFirstCoin, mImgCoinFirst);
            }
        }
        if (mSecondCoin != null) {
            mSelectedSecondCoinName.setText(mSecondCoin.getName());
            if (getActivity() != null && !getActivity().isFinishing()) {
                Coin.loadIconInto(mSecondCoin, mImgCoinSecond);
            }
        }
        // After a restore, amounts are read as amounts of the first coin.
        mCoinForExchange = mFirstCoin;
    }

    /**
     * Builds a coin for a fiat code with priceUsd = 1 / the exchange rate from user settings. If
     * getCurrencyExchange returns 0.9, priceUsd is about 1.11. The symbol keeps the prefix and the
     * original case, so a saved selection parses back the same way.
     */
    private Coin getCurrencyCoin(String currency1) {
        Constants.Currency currency = Constants.Currency.fromSymbol(currency1.toUpperCase());
        Coin coin = new Coin();
        coin.setSymbol(COUNTRY_CURRENCY + currency1);
        coin.setCurrency(true);
        coin.setPriceUsd(1.0 / getUserSettings().getCurrencyExchange(currency));
        coin.setName(currency.getSymbol());
        return coin;
    }

    /**
     * Add new coin to converter
     */
    public void addCoin() {
        // The slot is the current row count + 3, which actionOtherItemSelected reads as an append.
        // With 2 rows the slot is 5, and the new row goes at index 2.
        mSelectedItem = mCoins.size() + 3;
        startActivityForResult(SelectCurrencyActivity.Companion.createIntent(mContext, new CurrenciesBaseListLoader(), false), REQUEST_CODE_COIN);
        Utils.hideKeyboard(mContext, mFirstInput);
    }

    private void initListeners() {
        mSelectFirstCoinImage.setOnClickListener(this);
        mSelectSecondCoinImage.setOnClickListener(this);
        mFirstView.setOnClickListener(this);
        mSecondView.setOnClickListener(this);
        // On focus, all watchers are removed and then only this field's watcher is added. This
        // stops a watcher from being added twice, and when the watcher sets the other field's
        // text, no watcher fires back.
        mFirstInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mExchangeAdapter.setText(mFirstInput.getText().toString());
                mExchangeAdapter.setBaseCoin(mFirstCoin);
                removeTextChangelisteners();
                mFirstInput.addTextChangedListener(mFirstTextWatcher);
            } else {
                mFirstInput.removeTextChangedListener(mFirstTextWatcher);
            }
        });
        mSecondInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mExchangeAdapter.setText(mSecondInput.getText().toString());
                mExchangeAdapter.setBaseCoin(mSecondCoin);
                removeTextChangelisteners();
                mSecondInput.addTextChangedListener(mSecondTextWatcher);
            } else {
                mSecondInput.removeTextChangedListener(mSecondTextWatcher);
            }
        });
        setFirstAndSecondInputChangeListener();
    }


    /***
        Set multi converting
     */
    private void setFirstAndSecondInputChangeListener() {

        // Called by the adapter with the text typed in a row and that row's coin. The lambda
        // parameter shadows the field of the same name, so the field is written through this.
        mExchangeAdapter.setFirstAndSecondInputChangeListener((mEnteredtext, coin) -> {
            this.mEnteredtext = mEnteredtext;
            if (TextUtils.isEmpty(this.mEnteredtext) || ".".equals(this.mEnteredtext)) {
                this.mEnteredtext = "0";
            }
            Double firstRez;
            Double secondRez;
            // A row holding the first coin itself copies the amount. Otherwise it converts: with a
            // row price of 1, amount 100 and first price 50000, the first field gets 0.002.
            if (coin.getSymbol().equals(mFirstCoin.getSymbol())) {
                firstRez = Double.valueOf(FormatterUtils.getExchangeCoinValue(this.mEnteredtext));
            } else {
                firstRez = coin.getPriceUsd() * FormatterUtils.getExchangeCoinValue(this.mEnteredtext) / mFirstCoin.getPriceUsd();
            }
            setFirstCoinValue(firstRez);

            if (coin.getSymbol().equals(mSecondCoin.getSymbol())) {
                secondRez = Double.valueOf(FormatterUtils.getExchangeCoinValue(this.mEnteredtext));
            } else {
                secondRez = coin.getPriceUsd() * FormatterUtils.getExchangeCoinValue(this.mEnteredtext) / mSecondCoin.getPriceUsd();
            }
            setSecondCoinValue(secondRez);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data is ignored; mSelectedItem picks which slot the
        // coin fills.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Coin coin = SelectCurrencyActivity.Companion.getCurrencyFromIntent(data);
            if (mSelectedItem == 1) {
                actionSelectedItemFirst(coin);
            } else if (mSelectedItem == 2) {
                actionSecondItemSelected(coin);
            } else {
                actionOtherItemSelected(coin);
            }
            mExchangeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The stored symbol is what setUserSelectedCoins reads back next time.
     */
    private void actionSelectedItemFirst(Coin coin) {
        mFirstCoin = coin;
        mSelectedFirstCoinName.setText(coin.getName());
        Coin.loadIconInto(coin, mImgCoinFirst);
        UserPref.setUserSelectedFirstCoinConverter(coin.getSymbol());
        mExchangeAdapter.setBaseCoin(mFirstCoin);
        if (TextUtils.isEmpty(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        mExchangeAdapter.setText(mEnteredtext);
        mExchangeAdapter.notifyDataSetChanged();
        // Keeps the second field's amount and recomputes the first against the new first coin:
        // second price × second amount ÷ new first price. Zero-like or empty second text clears
        // the first field.
        if (!"".equals(mSecondInput.getText().toString()) && !"".equals(mSecondInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
            try {
                Double firstCoinPrice = mSecondCoin.getPriceUsd();
                Double secondCoinPrice = mFirstCoin.getPriceUsd();
                Double enteredtext1 = FormatterUtils.getExchangeCoinValue(mSecondInput.getText().toString());
                Double firstRez = firstCoinPrice * enteredtext1 / secondCoinPrice;
                // This path uses the formatters without the Less100 variants, unlike
                // setFirstCoinValue.
                if ("BTC".equals(mFirstCoin.getSymbol())) {
                    mFirstInput.setText(FormatterUtils.formatExchangeBitcoinValue(firstRez) + "");
                } else {
                    mFirstInput.setText(FormatterUtils.formatExchangeCoinValue(firstRez) + "");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            mFirstInput.setText("");
        }
    }

    /**
     * Replaces the second coin and recomputes the second field from the first field's amount. The
     * adapter base stays the first coin.
     */
    private void actionSecondItemSelected(Coin coin) {
        mSelectedSecondCoinName.setText(coin.getName());
        Coin.loadIconInto(coin, mImgCoinSecond);
        mSecondCoin = coin;
        UserPref.setUserSelectedSecondCoinConverter(coin.getSymbol());
        mExchangeAdapter.setBaseCoin(mFirstCoin);
        if ("".equals(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        mExchangeAdapter.setText(mEnteredtext);
        mExchangeAdapter.notifyDataSetChanged();
        if (!"".equals(mFirstInput.getText().toString()) && !"".equals(mFirstInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
            try {
                Double firstCoinPrice = mFirstCoin.getPriceUsd();
                Double secondCoinPrice = mSecondCoin.getPriceUsd();
                Double enteredtext1 = FormatterUtils.getExchangeCoinValue(mFirstInput.getText().toString());
                Double secondRez = firstCoinPrice * enteredtext1 / secondCoinPrice;
                if ("BTC".equals(mSecondCoin.getSymbol())) {
                    mSecondInput.setText(FormatterUtils.formatExchangeBitcoinValue(secondRez) + "");
                } else {
                    mSecondInput.setText(FormatterUtils.formatExchangeCoinValue(secondRez) + "");
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            mSecondInput.setText("");
        }
    }

    /**
     * Appends a row when the slot equals the row count, as addCoin sets it; any other slot
     * overwrites an existing row.
     */
    private void actionOtherItemSelected(Coin coin) {
        if ("".equals(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        if (mSelectedItem - 3 == mCoins.size()) {
            // Currency coins are added as returned. Other coins are copied field by field into a
            // new Coin, so later edits to the row do not touch the result object.
            if (coin.isCurrency()) {
                mCoins.add(coin);
            } else {
                Coin coin1 = new Coin();
                coin1.setName(coin.getName());
                coin1.setPriceUsd(coin.getPriceUsd());
                coin1.setIconUrl(coin.getIconUrl());
                coin1.setSymbol(coin.getSymbol());
                coin1.setCurrency(coin.isCurrency());
                mCoins.add(coin1);
            }
            mCoinForExchange = mFirstCoin;
            mExchangeAdapter.setBaseCoin(mFirstCoin);
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.notifyDataSetChanged();
        } else {
            // Overwrites five fields of the existing row object in place, so the row keeps its
            // identity in the list.
            mCoins.get(mSelectedItem - 3).setName(coin.getName());
            mCoins.get(mSelectedItem - 3).setPriceUsd(coin.getPriceUsd());
            mCoins.get(mSelectedItem - 3).setIconUrl(coin.getIconUrl());
            mCoins.get(mSelectedItem - 3).setSymbol(coin.getSymbol());
            mCoins.get(mSelectedItem - 3).setCurrency(coin.isCurrency());
            mExchangeAdapter.setBaseCoin(mFirstCoin);
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes both watchers from both fields; removing a watcher that is not attached does nothing
     * in TextView.
     */
    private void removeTextChangelisteners() {
        mFirstInput.removeTextChangedListener(mFirstTextWatcher);
        mFirstInput.removeTextChangedListener(mSecondTextWatcher);
        mSecondInput.removeTextChangedListener(mFirstTextWatcher);
        mSecondInput.removeTextChangedListener(mSecondTextWatcher);
    }

    /**
     * Applies the dark or light colours from UserPref to the background, the coin names and both
     * inputs; called on creation and on each configuration change.
     */
    private void updateView() {
        if (UserPref.isDarkMode()) {
            mView.findViewById(R.id.bg_fragment_convertor).setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_dark));
            mSelectedFirstCoinName.setTextColor(Color.WHITE);
            mSelectedSecondCoinName.setTextColor(Color.WHITE);
            mFirstInput.setTextColor(Color.WHITE);
            mSecondInput.setTextColor(Color.WHITE);
        } else {
            mView.findViewById(R.id.bg_fragment_convertor).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white));
            mSelectedFirstCoinName.setTextColor(Color.BLACK);
            mSelectedSecondCoinName.setTextColor(Color.BLACK);
            mFirstInput.setTextColor(Color.BLACK);
            mSecondInput.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateView();

        // Only a locale change needs the text re-parsed; a theme-only change stops after
        // updateView.
        if (Locale.getDefault().equals(FormatterUtils.getLastLocale())) {
            return;
        }
        // The separators come from the previous locale, because the field text was formatted under
        // it.
        String groupingSeparator = String.valueOf(new DecimalFormatSymbols(FormatterUtils.getLastLocale()).getGroupingSeparator());
        String decimalSeparator = String.valueOf(new DecimalFormatSymbols(FormatterUtils.getLastLocale()).getDecimalSeparator());

        // replaceAll takes a regex, so "." is escaped to stop it matching any character.
        if (",".equals(groupingSeparator)) {
            groupingSeparator = "\\,";
        } else if (".".equals(groupingSeparator)) {
            groupingSeparator = "\\.";
        }
        if (",".equals(decimalSeparator)) {
            decimalSeparator = "\\,";
        } else if (".".equals(decimalSeparator)) {
            decimalSeparator = "\\.";
        }

        // With old grouping "." and old decimal ",", "1.234,5" becomes "1234,5" and then "1234.5";
        // the replacement "\\." inserts a plain dot.
        String firstText = mFirstInput.getText().toString().replaceAll(groupingSeparator, "").replaceAll(decimalSeparator, "\\.");
        String secondText = mSecondInput.getText().toString().replaceAll(groupingSeparator, "").replaceAll(decimalSeparator, "\\.");
        if ("".equals(firstText) || ".".equals(firstText)) {
            firstText = "0";
        }
        if ("".equals(secondText) || ".".equals(secondText)) {
            secondText = "0";
        }
        // Whitespace is stripped before parsing. The parsed values are written back through the
        // set methods below.
        Double first = Double.parseDouble(firstText.replaceAll("\\s+", ""));
        Double second = Double.parseDouble(secondText.replaceAll("\\s+", ""));
        // Watchers come off so that reformatting does not start a conversion. The watcher of the
        // focused field is put back afterwards.
        mFirstInput.removeTextChangedListener(mFirstTextWatcher);
        mSecondInput.removeTextChangedListener(mSecondTextWatcher);
        setFirstCoinValue(first);
        setSecondCoinValue(second);
        // Saved after the rewrite, so the next change is compared with the new locale.
        FormatterUtils.setLastLocale(Locale.getDefault());
        // When neither field has focus, the first field gets its watcher back.
        if (mSecondInput.hasFocus()) {
            mSecondInput.addTextChangedListener(mSecondTextWatcher);
        } else {
            mFirstInput.addTextChangedListener(mFirstTextWatcher);
        }
    }

    /**
     * Runs when the fragment is shown again. It refreshes fiat names and both icons, then
     * re-triggers the conversion in the slot last chosen.
     */
    private void updateCoinsChanges() {
        if (mFirstCoin != null && mFirstCoin.isCurrency()) {
            mSelectedFirstCoinName.setText(mFirstCoin.getName());
        }
        Coin.loadIconInto(mFirstCoin, mImgCoinFirst);
        if (mSecondCoin != null && mSecondCoin.isCurrency()) {
            mSelectedSecondCoinName.setText(mSecondCoin.getName());
        }
        Coin.loadIconInto(mSecondCoin, mImgCoinSecond);

        if (mSelectedItem == 1) {
            // requestFocus makes the focus listener attach this field's watcher; setting the
            // field's own text then fires that watcher, which recomputes the other side.
            mFirstInput.requestFocus();
            mFirstInput.setText(mFirstInput.getText());
        } else if (mSelectedItem == 2) {
            mSecondInput.requestFocus();
            mSecondInput.setText(mSecondInput.getText());
        } else {
            // For row slots, only the rows are redrawn.
            mExchangeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateCoinsChanges();
        }
    }

    @Override
    public void onClick(View v) {
        // The two header views set their slot before launching selection, and the keyboard is
        // hidden. Clicks on any other registered view are only logged.
        switch (v.getId()) {
            case R.id.view_fragment_convertor_first:
                mSelectedItem = 1;
                startActivityForResult(SelectCurrencyActivity.Companion.createIntent(mContext, new CurrenciesBaseListLoader(), false), REQUEST_CODE_COIN);
                Utils.hideKeyboard(mContext, mFirstView);
                break;
            case R.id.view_fragment_convertor_second:
                mSelectedItem = 2;
                startActivityForResult(SelectCurrencyActivity.Companion.createIntent(mContext, new CurrenciesBaseListLoader(), false), REQUEST_CODE_COIN);
                Utils.hideKeyboard(mContext, mSecondView);
                break;
            default:
                AppLog.d(TAG, "onClicked" + v.getId());
                return;
        }
    }


    /**
     * Picks one of four formatters: the Less100 variants below 100, and the bitcoin variants when
     * the first coin is BTC. For example, 40 with ETH uses formatExchangeCoinValueLess100.
     */
    private void setFirstCoinValue(Double firstRez) {
        if (firstRez < 100) {
            if ("BTC".equals(mFirstCoin.getSymbol())) {
                mFirstInput.setText(FormatterUtils.formatExchangeBitcoinValueLess100(firstRez));
            } else {
                mFirstInput.setText(FormatterUtils.formatExchangeCoinValueLess100(firstRez));
            }
        } else {
            if ("BTC".equals(mFirstCoin.getSymbol())) {
                mFirstInput.setText(FormatterUtils.formatExchangeBitcoinValue(firstRez));
            } else {
                mFirstInput.setText(FormatterUtils.formatExchangeCoinValue(firstRez));
            }
        }
    }

    /**
     * Same choice of formatter as setFirstCoinValue, applied to the second field and the second
     * coin.
     */
    private void setSecondCoinValue(Double secondRez) {
        if (secondRez < 100) {
            if ("BTC".equals(mSecondCoin.getSymbol())) {
                mSecondInput.setText(FormatterUtils.formatExchangeBitcoinValueLess100(secondRez));
            } else {
                mSecondInput.setText(FormatterUtils.formatExchangeCoinValueLess100(secondRez));
            }
        } else {
            if ("BTC".equals(mSecondCoin.getSymbol())) {
                mSecondInput.setText(FormatterUtils.formatExchangeBitcoinValue(secondRez));
            } else {
                mSecondInput.setText(FormatterUtils.formatExchangeCoinValue(secondRez));
            }

        }

    }


    /**
     * String resource used as this page's title.
     */
    @Override
    public int getPageTitle() {
        return R.string.label_converter;
    }
}
