/*
 * A currency converter screen with two fixed amount fields and a list of extra coins shown through
 * ConvertorExchangeAdapter. Prices come from the shared CoinUpdateManger singleton. If its map is
 * still empty when the view is created, a one-shot listener resolves the user's saved pair once
 * data arrives. Typing in a field converts through USD prices (source price × amount ÷ target
 * price) into the other field and passes the text and base coin to the adapter. Coins are picked
 * in SelectCurrencyActivity, and mSelectedItem must name the target slot before the picker starts,
 * because the result is routed by it.
 */
package com.fenmetix.crypto.home.more.convertor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.fenmetix.crypto.managers.CoinUpdateManger;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ConverterFragment extends BaseConverterFragment implements View.OnClickListener {


    /**
     * Prefix on stored symbols that marks a fiat currency. getCurrencyCoin puts it in front of the
     * symbol, and setUserSelectedCoins splits a saved value on it and reads the part after it. The
     * text has no regex metacharacters, so it is safe to pass to String.split.
     */
    public static final String COUNTRY_CURRENCY = "settingsCurrency";

    public static final String TAG = ConverterFragment.class.getCanonicalName();
    /**
     * One request code serves all three kinds of pick. onActivityResult does not read it and
     * routes by mSelectedItem instead.
     */
    private final int REQUEST_CODE_COIN = 100;
    private ImageView mSelectFirstCoinImage;
    private ImageView mSelectSecondCoinImage;
    private TextView mSelectedFirstCoinName;
    private TextView mSelectedSecondCoinName;
    private EditText mFirstInput;
    private EditText mSecondInput;
    private ImageView mImgCoinFirst;
    private ImageView mImgCoinSecond;
    private View mView;
    private View mSecondView;
    private View mFirstView;
    private View mProgress;

    /**
     * The two fixed coins. Their getPriceUsd values are divided into each other for every
     * conversion between the two fields.
     */
    private Coin mFirstCoin;
    private Coin mSecondCoin;

    /**
     * Slot that the next picker result fills: 1 is the first field, 2 is the second field, and 3
     * or more is a list row at index mSelectedItem - 3. It starts at 1.
     */
    private int mSelectedItem = 1;
    private ConvertorExchangeAdapter mExchangeAdapter;
    /**
     * Extra coins shown as list rows. It is passed to the adapter in initView, and every change
     * here is followed by notifyDataSetChanged.
     */
    private ArrayList<Coin> mCoins = new ArrayList<>();
    /**
     * Coin whose amount drives the list rows. It is set to the first coin after loading and to the
     * coin of whichever field's watcher last ran.
     */
    private Coin mCoinForExchange;
    /**
     * Last typed amount as raw text. Empty text or a lone "." is turned into "0" before it reaches
     * the adapter.
     */
    private String mEnteredtext = "0";

    private RecyclerViewClickListener mRecyclerViewClickListener = new RecyclerViewClickListener() {

        @Override
        public void onClick(View view, int position) {
            // The offset of 3 keeps slots 1 and 2 for the fixed fields. Row position 0 becomes
            // slot 3, and actionOtherItemSelected subtracts 3 to get the index back.
            mSelectedItem = position + 3;

            Intent intent = SelectCurrencyActivity.Companion.createIntent(mContext, new UserCurrenciesAndBaseListLoader(), false);
            startActivityForResult(intent, REQUEST_CODE_COIN);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AnalyticsUtil.track("converter_opened");
        // The root is kept in mView because updateView looks up the background view through it.
        mView = inflater.inflate(R.layout.fragment_convertor, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Remembers the locale the fields are formatted in, so onConfigurationChanged can spot a
        // change and parse the old text with the old separators.
        setLocale(Locale.getDefault());
        // initView must run first, because updateView, initListeners and the branch below all use
        // the views and the adapter it creates.
        initView(view);
        updateView();

        initListeners();
        // An empty map means prices have not loaded yet, so the progress view stays visible until
        // the listener fires.
        if (CoinUpdateManger.getInstance().getCoinsMap().isEmpty()) {
            CoinUpdateManger.getInstance().addCoinUpdateListener(mOnCoinsUpdateListener);
        } else {
            mProgress.setVisibility(View.GONE);
            setUserSelectedCoins();
        }
    }

    /**
     * One-shot listener: it resolves the saved coins, unregisters itself and hides the progress
     * view. onDestroyView also removes it in case data never arrived while the view existed.
     */
    private CoinUpdateManger.OnCoinsUpdateListener mOnCoinsUpdateListener = new CoinUpdateManger.OnCoinsUpdateListener() {
        @Override
        public void onUpdate(LinkedHashMap<String, Coin> data) {
            setUserSelectedCoins();
            CoinUpdateManger.getInstance().removeCoinUpdateListener(mOnCoinsUpdateListener);
            mProgress.setVisibility(View.GONE);
        }
    };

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

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_fragment_convertor);
        mProgress = view.findViewById(R.id.progress_fragment_convertor);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter gets the values of mCoinForExchange and mEnteredtext as they are now. Later
        // changes reach it through setBaseCoin and setText.
        mExchangeAdapter = new ConvertorExchangeAdapter(mContext, mCoins, mCoinForExchange, mEnteredtext, mRecyclerViewClickListener);
        recyclerView.setAdapter(mExchangeAdapter);

    }

    /**
     * Resolves both fixed coins from preferences. Each saved value is read one of three ways:
     * empty gives the default (BTC first, ETH second); marker plus symbol gives a map lookup for
     * BTC or ETH, or otherwise a fiat coin built by getCurrencyCoin; a plain symbol gives a map
     * lookup. A null result falls back to the default. It then shows the names and icons and makes
     * the first coin the base.
     */
    private void setUserSelectedCoins() {
        String userSelectedFirstCoinConverter = UserPref.getUserSelectedFirstCoinConverter();

        if (TextUtils.isEmpty(userSelectedFirstCoinConverter)) {
            mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
        } else {
            if (userSelectedFirstCoinConverter.contains(COUNTRY_CURRENCY)) {
                String[] strings = userSelectedFirstCoinConverter.split(COUNTRY_CURRENCY);
                // With nothing after the marker the split yields fewer than two parts, so the
                // default is used.
                if (strings.length > 1) {
                    String firstCoin = strings[1];
                    // BTC and ETH saved with the marker are still real coins, so they are looked
                    // up in the map instead of being built as fiat.
                    if (firstCoin.equals(Constants.Currency.BTC.getSymbol()) || firstCoin.equals(Constants.Currency.ETH.getSymbol())) {
                        mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol(firstCoin);
                    } else {
                        mFirstCoin = getCurrencyCoin(firstCoin);
                    }
                } else {
                    mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
                }

            } else {
                // A plain symbol that is not in the coin map leaves mFirstCoin null here; like the
                // second coin, it then falls back to a default below.
                mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol(userSelectedFirstCoinConverter);
            }
            if (mFirstCoin == null) {
                mFirstCoin = CoinUpdateManger.getInstance().getCoinBySymbol("BTC");
            }
        }

        String userSelectedSecondCoinConverter = UserPref.getUserSelectedSecondCoinConverter();
        if (TextUtils.isEmpty(userSelectedSecondCoinConverter)) {
            mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
        } else {
            if (userSelectedSecondCoinConverter.contains(COUNTRY_CURRENCY)) {
                String[] coins = userSelectedSecondCoinConverter.split(COUNTRY_CURRENCY);
                if (coins.length > 1) {
                    String secondCoin = coins[1];
                    if (secondCoin.equals(Constants.Currency.BTC.getSymbol()) || secondCoin.equals(Constants.Currency.ETH.getSymbol())) {
                        mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol(secondCoin);
                    } else {
                        mSecondCoin = getCurrencyCoin(secondCoin);
                    }

                } else { // default
                    mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
                }

            } else {
                mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol(userSelectedSecondCoinConverter);
            }

            if (mSecondCoin == null) {
                mSecondCoin = CoinUpdateManger.getInstance().getCoinBySymbol("ETH");
            }
        }

        if (mFirstCoin != null) {
            mSelectedFirstCoinName.setText(mFirstCoin.getName());
            // Icons are loaded only while the activity exists and is not finishing, which matters
            // when the listener fires late. The name is set either way.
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

        mCoinForExchange = mFirstCoin;
    }

    /**
     * Builds a fiat Coin that is not in the map. Its symbol is the marker plus the given text, so
     * saving it to preferences round-trips through setUserSelectedCoins. Its USD price is the
     * reciprocal of the user's exchange rate for the upper-cased symbol, and its name is the
     * enum's symbol.
     */
    private Coin getCurrencyCoin(String userSelectedFirstCoinConverter) {
        Constants.Currency symbol = Constants.Currency.fromSymbol(userSelectedFirstCoinConverter.toUpperCase());
        Coin coin = new Coin();
        coin.setSymbol(COUNTRY_CURRENCY + userSelectedFirstCoinConverter);
        coin.setCurrency(true);
        coin.setPriceUsd(1 / (getUserSettings().getCurrencyExchange(symbol)));
        coin.setName(symbol.getSymbol());
        return coin;
    }

    public void addCoin() {
        // Points one past the last row so actionOtherItemSelected appends. For example, with 2
        // coins this is 5, and 5 - 3 equals the size of 2.
        mSelectedItem = mCoins.size() + 3;

        Intent intent = SelectCurrencyActivity.Companion.createIntent(mContext, new UserCurrenciesAndBaseListLoader(), false);
        startActivityForResult(intent, REQUEST_CODE_COIN);
        Utils.hideKeyboard(mContext, mFirstInput);
    }

    /**
     * Each field holds a text watcher only while it has focus. That way the setText call that
     * writes the converted amount into the other field does not start a conversion back.
     */
    private void initListeners() {
        mSelectFirstCoinImage.setOnClickListener(this);
        mSelectSecondCoinImage.setOnClickListener(this);
        mFirstView.setOnClickListener(this);
        mSecondView.setOnClickListener(this);
        mFirstInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // On focus the list rows are recomputed from this field's current text and coin.
                mExchangeAdapter.setText(mFirstInput.getText().toString());
                mExchangeAdapter.setBaseCoin(mFirstCoin);
                // Both watchers are taken off both fields first, so only one watcher is active and
                // a field never holds the same watcher twice after repeated focus.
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

    private void setFirstAndSecondInputChangeListener() {
        // Runs when a list row is edited with an amount of `coin`, and rewrites both fixed fields.
        // A matching symbol keeps the amount. Any other coin is converted as coin price × amount ÷
        // field coin price. For example, a row coin at 2 USD with amount 10 and a first coin at 4
        // USD gives 5.
        mExchangeAdapter.setFirstAndSecondInputChangeListener((text, coin) -> {
            mEnteredtext = text;
            // Empty text or a lone "." cannot be parsed as a number, so either is treated as 0.
            if (TextUtils.isEmpty(mEnteredtext) || ".".equals(mEnteredtext)) {
                mEnteredtext = "0";
            }
            if (mFirstCoin != null) {
                Double first;
                if (coin.getSymbol().equals(mFirstCoin.getSymbol())) {
                    first = FormatterUtils.parsePrice(mEnteredtext);
                } else {
                    first = coin.getPriceUsd() * FormatterUtils.parsePrice(mEnteredtext) / mFirstCoin.getPriceUsd();
                }
                setFirstCoinValue(first);
            }

            Double second;
            if (coin.getSymbol().equals(mSecondCoin.getSymbol())) {
                second = FormatterUtils.parsePrice(mEnteredtext);
            } else {
                second = coin.getPriceUsd() * FormatterUtils.parsePrice(mEnteredtext) / mSecondCoin.getPriceUsd();
            }
            setSecondCoinValue(second);


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or missing data leaves every coin and field unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Coin selectedCurrency = SelectCurrencyActivity.Companion.getCurrencyFromIntent(data);
            if (mSelectedItem == 1) {
                actionSelectedItemFirst(selectedCurrency);
            } else if (mSelectedItem == 2) {

                actionSecondItemSelected(selectedCurrency);

            } else {
                actionOtherItemSelected(selectedCurrency);
            }

            // notifyDataSetChanged runs again after each branch, which has already notified, so
            // the list redraws in every case.
            mExchangeAdapter.notifyDataSetChanged();
        }
    }

    private void actionSelectedItemFirst(Coin selectedCurrency) {
        mFirstCoin = selectedCurrency;
        mSelectedFirstCoinName.setText(selectedCurrency.getName());

        Coin.loadIconInto(selectedCurrency, mImgCoinFirst);

        // Saved so that setUserSelectedCoins restores this coin the next time the view is created.
        UserPref.setUserSelectedFirstCoinConverter(mFirstCoin.getSymbol());

        mExchangeAdapter.setBaseCoin(mFirstCoin);
        if (TextUtils.isEmpty(mEnteredtext)
                || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        mExchangeAdapter.setText(mEnteredtext);
        mExchangeAdapter.notifyDataSetChanged();

        // A second field that is blank, or made only of zeros, commas and dots such as "0.00",
        // clears the first field. Otherwise the first amount is second price × second amount ÷
        // first price. For example, 2 at 3000 USD into a coin at 60000 USD gives 0.1. This path
        // always uses the plain formatters, not the under-100 ones.
        if ("".equals(mSecondInput.getText().toString()) || "".equals(mSecondInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
            mFirstInput.setText("");
        } else {
            try {
                Double value = mSecondCoin.getPriceUsd() * FormatterUtils.parsePrice(mSecondInput.getText().toString()) / mFirstCoin.getPriceUsd();
                if ("BTC".equals(mFirstCoin.getSymbol())) {
                    mFirstInput.setText("" + FormatterUtils.formatExchangeBitcoinValue(value));
                } else {
                    mFirstInput.setText("" + FormatterUtils.formatExchangeCoinValue(value));
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mirror of actionSelectedItemFirst for the second slot. The adapter's base coin remains the
     * first coin.
     */
    private void actionSecondItemSelected(Coin selectedCurrency) {
        mSelectedSecondCoinName.setText(selectedCurrency.getName());
        Coin.loadIconInto(selectedCurrency, mImgCoinSecond);

        mSecondCoin = selectedCurrency;
        UserPref.setUserSelectedSecondCoinConverter(mSecondCoin.getSymbol());
        mExchangeAdapter.setBaseCoin(mFirstCoin);
        if ("".equals(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        mExchangeAdapter.setText(mEnteredtext);
        mExchangeAdapter.notifyDataSetChanged();

        // Same zero check as for the first slot. For example, "0,000" clears the second field,
        // while "0.5" at a first price of 60000 into a second price of 3000 gives 10.
        if ("".equals(mFirstInput.getText().toString()) || "".equals(mFirstInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
            mSecondInput.setText("");
        } else {
            try {
                Double value = mFirstCoin.getPriceUsd() * FormatterUtils.parsePrice(mFirstInput.getText().toString()) / mSecondCoin.getPriceUsd();
                if ("BTC".equals(mSecondCoin.getSymbol())) {
                    mSecondInput.setText("" + FormatterUtils.formatExchangeBitcoinValue(value));
                } else {
                    mSecondInput.setText("" + FormatterUtils.formatExchangeCoinValue(value));
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles a pick for a list slot. It appends when the slot is one past the end, as set by
     * addCoin, and otherwise overwrites the row at mSelectedItem - 3.
     */
    private void actionOtherItemSelected(Coin selectedCurrency) {
        if ("".equals(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }
        if (mSelectedItem - 3 == mCoins.size()) {

            // Non-fiat picks are copied into a new Coin, so the list holds its own object. Fiat
            // picks are added as returned by the picker.
            if (!selectedCurrency.isCurrency()) {

                Coin coin = new Coin();
                coin.setName(selectedCurrency.getName());
                coin.setPriceUsd(selectedCurrency.getPriceUsd());
                coin.setIconUrl(selectedCurrency.getIconUrl());
                coin.setSymbol(selectedCurrency.getSymbol());
                coin.setCurrency(selectedCurrency.isCurrency());
                selectedCurrency = coin;
            }


            mCoins.add(selectedCurrency);
            mCoinForExchange = mFirstCoin;
            mExchangeAdapter.setBaseCoin(mFirstCoin);
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.notifyDataSetChanged();
        } else {

            // The existing row object is overwritten field by field instead of replaced. The index
            // must be inside the list; for example, row position 1 gives slot 4 and index 1.
            mCoins.get(mSelectedItem - 3).setName(selectedCurrency.getName());
            mCoins.get(mSelectedItem - 3).setPriceUsd(selectedCurrency.getPriceUsd());

            mCoins.get(mSelectedItem - 3).setIconUrl(selectedCurrency.getIconUrl());
            mCoins.get(mSelectedItem - 3).setSymbol(selectedCurrency.getSymbol());
            mCoins.get(mSelectedItem - 3).setCurrency(selectedCurrency.isCurrency());
            mExchangeAdapter.setBaseCoin(mFirstCoin);
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Detaches every watcher from every field, including ones that were never attached, so the
     * caller can attach exactly one afterwards.
     */
    private void removeTextChangelisteners() {
        mFirstInput.removeTextChangedListener(mFirstTextWatcher);
        mFirstInput.removeTextChangedListener(mSecondTextWatcher);
        mSecondInput.removeTextChangedListener(mFirstTextWatcher);
        mSecondInput.removeTextChangedListener(mSecondTextWatcher);
    }

    /**
     * Sets colours from the dark mode preference. It runs at view creation and again on every
     * configuration change.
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

        // After a locale change the text still uses the old locale's separators. It is parsed with
        // those separators and written back in the new format.
        if (!Locale.getDefault().equals(getLocale())) {

            String groupingSeparator = String.valueOf(new DecimalFormatSymbols(getLocale()).getGroupingSeparator());
            String decimalSeparator = String.valueOf(new DecimalFormatSymbols(getLocale()).getDecimalSeparator());

            // String.replaceAll takes a regex, where an unescaped "." would match any character,
            // so both separators are escaped before use.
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

            // For example, with "." as grouping and "," as decimal, "1.234,5" becomes "1234,5" and
            // then "1234.5". The replacement "\\." inserts a literal dot.
            String first = mFirstInput.getText().toString().replaceAll(groupingSeparator, "");
            first = first.replaceAll(decimalSeparator, "\\.");
            String second = mSecondInput.getText().toString().replaceAll(groupingSeparator, "");
            second = second.replaceAll(decimalSeparator, "\\.");

            if ("".equals(first) || ".".equals(first)) {
                first = "0";
            }

            if ("".equals(second) || ".".equals(second)) {
                second = "0";
            }

            // Double.parseDouble rejects whitespace inside a number, so any whitespace left in the
            // text is removed first.
            Double firstVal = Double.parseDouble(first.replaceAll("\\s+", ""));
            Double secondVal = Double.parseDouble(second.replaceAll("\\s+", ""));

            // The watchers are detached so that writing the reformatted values does not trigger a
            // chain of conversions. Only the focused field's watcher is re-attached afterwards.
            mFirstInput.removeTextChangedListener(mFirstTextWatcher);
            mSecondInput.removeTextChangedListener(mSecondTextWatcher);

            setFirstCoinValue(firstVal);
            setSecondCoinValue(secondVal);

            // Updated only after the fields are rewritten, so the next comparison uses the locale
            // the text is now in.
            setLocale(Locale.getDefault());

            // If neither field has focus, the first field's watcher is attached.
            if (mSecondInput.hasFocus()) {
                mSecondInput.addTextChangedListener(mSecondTextWatcher);
            } else {
                mFirstInput.addTextChangedListener(mFirstTextWatcher);
            }
        }

    }

    /**
     * Refreshes the fixed coins when the fragment is shown again. Names are reset only for fiat
     * coins, and both icons are reloaded.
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
            // requestFocus lets the focus listener attach this field's watcher. Setting the text
            // to itself then fires the watcher, which reconverts with current data. A list slot
            // only redraws the adapter.
            mFirstInput.requestFocus();
            mFirstInput.setText(mFirstInput.getText());
        } else if (mSelectedItem == 2) {
            mSecondInput.requestFocus();
            mSecondInput.setText(mSecondInput.getText());
        } else {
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
        // Each fixed area sets its slot before starting the picker, because onActivityResult uses
        // mSelectedItem to route the result. The keyboard is then hidden.
        switch (v.getId()) {
            case R.id.view_fragment_convertor_first:
                mSelectedItem = 1;

                Intent firstCoinintent = SelectCurrencyActivity.Companion.createIntent(mContext, new UserCurrenciesAndBaseListLoader(), false);
                startActivityForResult(firstCoinintent, REQUEST_CODE_COIN);
                Utils.hideKeyboard(mContext, mFirstView);
                break;
            case R.id.view_fragment_convertor_second:
                mSelectedItem = 2;
                Intent secondCoinintent = SelectCurrencyActivity.Companion.createIntent(mContext, new UserCurrenciesAndBaseListLoader(), false);
                startActivityForResult(secondCoinintent, REQUEST_CODE_COIN);
                Utils.hideKeyboard(mContext, mSecondView);
                break;
            default:
                AppLog.d(TAG, "onClicked" + v.getId());
                break;
        }
    }

    /**
     * Active only while the first field has focus. Each change makes the first coin the base,
     * converts into the second field and pushes the amount to the list.
     */
    private TextWatcher mFirstTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCoinForExchange = mFirstCoin;
            // Empty text or a lone "." is stored as "0" for the adapter.
            if ("".equals(mFirstInput.getText().toString()) || ".".equals(mFirstInput.getText().toString())) {
                mEnteredtext = "0";
            } else {
                mEnteredtext = mFirstInput.getText().toString();
            }

            // Text that is blank or only zeros, commas and dots clears the second field. Otherwise
            // second = first price × amount ÷ second price; for example, 0.5 at 60000 into 3000
            // gives 10.
            if ("".equals(mFirstInput.getText().toString()) || "".equals(mFirstInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
                mSecondInput.setText("");

            } else {
                try {

                    Double value = mFirstCoin.getPriceUsd() * FormatterUtils.parsePrice(mEnteredtext) / mSecondCoin.getPriceUsd();
                    setSecondCoinValue(value);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.setBaseCoin(mCoinForExchange);
            mExchangeAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Picks a formatter by size and coin. Values below 100 use the under-100 formatters, so 99.5
     * goes there while exactly 100 uses the regular ones. BTC gets its own bitcoin formatters.
     */
    private void setFirstCoinValue(Double value) {
        if (value < 100) {
            if ("BTC".equals(mFirstCoin.getSymbol())) {
                mFirstInput.setText(FormatterUtils.formatExchangeBitcoinValueLess100(value));
            } else {
                mFirstInput.setText(FormatterUtils.formatExchangeCoinValueLess100(value));
            }
        } else {
            if ("BTC".equals(mFirstCoin.getSymbol())) {
                mFirstInput.setText(FormatterUtils.formatExchangeBitcoinValue(value));
            } else {
                mFirstInput.setText(FormatterUtils.formatExchangeCoinValue(value));
            }
        }
    }

    /**
     * Same rule as setFirstCoinValue, applied to the second field and the second coin.
     */
    private void setSecondCoinValue(Double value) {
        if (value < 100) {
            if ("BTC".equals(mSecondCoin.getSymbol())) {
                mSecondInput.setText(FormatterUtils.formatExchangeBitcoinValueLess100(value));
            } else {
                mSecondInput.setText(FormatterUtils.formatExchangeCoinValueLess100(value));
            }
        } else {
            if ("BTC".equals(mSecondCoin.getSymbol())) {
                mSecondInput.setText(FormatterUtils.formatExchangeBitcoinValue(value));
            } else {
                mSecondInput.setText(FormatterUtils.formatExchangeCoinValue(value));
            }
        }
    }

    /**
     * Active only while the second field has focus. It mirrors the first watcher in the other
     * direction. Only empty text becomes "0" here, so a lone "." is stored as typed, although the
     * check below then clears the first field.
     */
    private TextWatcher mSecondTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppLog.d(TAG, "Before text change");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mCoinForExchange = mSecondCoin;
            if ("".equals(mSecondInput.getText().toString())) {
                mEnteredtext = "0";
            } else {
                mEnteredtext = mSecondInput.getText().toString();
            }

            // Commas are stripped before the emptiness check. Otherwise first = second price ×
            // amount ÷ first price.
            if ("".equals(mSecondInput.getText().toString().replaceAll(",", "")) || "".equals(mSecondInput.getText().toString().replaceAll(",", "").replaceAll("0", "").replaceAll("\\.", ""))) {
                mFirstInput.setText("");
            } else {
                try {

                    Double value = mSecondCoin.getPriceUsd() * FormatterUtils.parsePrice(mEnteredtext) / mFirstCoin.getPriceUsd();
                    setFirstCoinValue(value);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mExchangeAdapter.setText(mEnteredtext);
            mExchangeAdapter.setBaseCoin(mCoinForExchange);
            mExchangeAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

            AppLog.d(TAG, "After text change");
        }
    };

    @Override
    public void onDestroyView() {
        // Covers the case where the view goes away before coin data ever arrived.
        CoinUpdateManger.getInstance().removeCoinUpdateListener(mOnCoinsUpdateListener);
        super.onDestroyView();
    }

    @Override
    public int getPageTitle() {
        return R.string.label_converter;
    }

    /**
     * List rows report taps with their adapter position, which the listener field turns into slot
     * position + 3.
     */
    public interface RecyclerViewClickListener {
        void onClick(View view, int position);
    }

}
