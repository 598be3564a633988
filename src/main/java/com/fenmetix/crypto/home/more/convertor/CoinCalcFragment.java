/*
 * Computes what an amount of money invested in a chosen coin is worth, in either of two modes
 * toggled by one label. In the default mode, the amount buys coins at today's price and is valued
 * at a target price the user types. In the other mode, it buys coins at the price on a chosen
 * date, fetched through RequestManager, and is valued at today's price. The coin comes back from
 * SelectCurrencyActivity, while the currency sign and exchange rate are read from UserSettings at
 * setup and again whenever the fragment is shown. share() captures the screen with a title row,
 * writes it to the app cache and offers it through a share chooser.
 */
package com.fenmetix.crypto.home.more.convertor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.widgets.MaterialDateTimePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CoinCalcFragment extends BaseConverterFragment implements View.OnClickListener {

    public static final String TAG = CoinCalcFragment.class.getCanonicalName();
    /**
     * Request code used when opening the coin picker.
     */
    private final int REQUEST_CODE_COIN = 100;
    private View mFragmentCacl;
    private View mLayoutDate;
    private View mLayoutGoes;
    private View mView;
    /**
     * True for the target-price mode, with the target row visible; false for the historical-date
     * mode, with the date row visible.
     */
    private boolean mInvestState = true;
    private TextView mGoesCurrency;
    /**
     * Chosen date in epoch milliseconds; 0 means no date has been picked yet.
     */
    private long mSelectedDate;
    private ProgressBar mProgressBar;
    private TextView mI;
    private TextView mIn;
    private TextView mGoes;
    private TextView mPerCoin;
    private TextView mOn;
    private TextView mWorth;
    private TextView mEquals;
    private View mTitleScreenShot;
    private TextView mShareTitle;
    private MaterialDateTimePickerDialog mDatePickerDialog;
    private Constants.Currency mCurrency;
    /**
     * Multiplier that turns a USD price into the user's selected currency.
     */
    private double mCurrentCurrencyExchange;
    private Coin mCoin;
    private EditText mInvestCount;
    private TextView mInvestCurrency;
    private TextView mInvest;
    private TextView mSelectCoin;
    private TextView mSelectDate;
    private TextView mFinallyPrice;
    private EditText mInputGoes;
    /**
     * Makes the "converter_used" event fire at most once per fragment instance.
     */
    private boolean isSentAnalytics = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_coin_calc, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLocale(Locale.getDefault());
        // Views must be looked up before listeners are attached and before updateView colours
        // them.
        initView(view);
        initListeners();
        updateView();
    }

    private void initView(View view) {
        // The date is reset before initDatePicker below runs, so the picker opens at the current
        // time.
        mSelectedDate = 0;
        mCurrency = Constants.Currency.fromSymbol(UserSettings.get().getCurrencySymbol());
        mCurrentCurrencyExchange = UserSettings.get().getRate();

        mInvestCurrency = (TextView) view.findViewById(R.id.label_fragment_coin_calc_currency_invest);
        mInvest = (TextView) view.findViewById(R.id.action_fragment_coin_calc_invest);
        mInvest.setPaintFlags(mInvest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mInvestCount = (EditText) view.findViewById(R.id.input_fragment_coin_calc_invest_price);
        mInvestCount.setPaintFlags(mInvestCount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mSelectCoin = (TextView) view.findViewById(R.id.action_fragment_coin_calc_select_coin);
        mSelectCoin.setPaintFlags(mSelectCoin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mSelectDate = (TextView) view.findViewById(R.id.action_fragment_coin_calc_select_date);
        mSelectDate.setPaintFlags(mSelectDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mFinallyPrice = (TextView) view.findViewById(R.id.label_fragment_coin_calc_worth_price);
        mLayoutDate = view.findViewById(R.id.layout_fragment_coin_calc_date);
        mLayoutGoes = view.findViewById(R.id.layout_fragment_coin_calc_goes);
        mGoesCurrency = (TextView) view.findViewById(R.id.label_fragment_coin_calc_currency_goes);
        mInputGoes = (EditText) view.findViewById(R.id.input_fragment_coin_calc_currency_goes);
        mInputGoes.setPaintFlags(mInputGoes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mFragmentCacl = view.findViewById(R.id.fragment_coin_calc);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_coin_calc_result);
        mTitleScreenShot = view.findViewById(R.id.layout_fragment_coin_calc_screenshot_title);
        // Until a result is computed, the result field shows only the currency sign.
        mInvestCurrency.setText(mCurrency.getSign());
        mGoesCurrency.setText(mCurrency.getSign());
        mFinallyPrice.setText(mCurrency.getSign());

        initLabels();

        // This watcher only redraws the per-coin label; a second watcher added in initListeners
        // recomputes the result.
        mInputGoes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppLog.d(TAG, "Before text change");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mView.findViewById(R.id.label_fragment_coin_calc_per_coin).invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.d(TAG, "After text change");
            }
        });

        initDatePicker();
    }

    private void initLabels() {
        mI = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_if_i);
        mIn = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_in);
        mGoes = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_goes);
        mPerCoin = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_per_coin);
        mOn = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_on);
        mWorth = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_worth);
        mEquals = (TextView) mView.findViewById(R.id.label_fragment_coin_calc_equals);
        mShareTitle = (TextView) mView.findViewById(R.id.label_fragment_calc_screenshot_title);
    }

    public void share() {
        // The title is made visible first and the capture is delayed to the next layout pass, so
        // the screenshot includes the laid-out title.
        mTitleScreenShot.setVisibility(View.VISIBLE);
        CoinCalcFragment fragment = this;
        mTitleScreenShot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visibility check keeps later layout passes, after the title is hidden, from
                // capturing and sharing again. The listener removes itself once it has run.
                fragment.mTitleScreenShot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (fragment.mTitleScreenShot.getVisibility() == View.VISIBLE) {
                    // The whole root view is captured, not just the calculator layout.
                    File file = fragment.store(fragment.getScreenShot(fragment.mFragmentCacl), "CoinState.jpg");
                    if (file != null) {
                        fragment.shareImage(file);
                    } else {
                        Utils.showShortMessage(fragment.mActivity, R.string.something_went_wrong);
                    }
                    fragment.mTitleScreenShot.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListeners() {
        mInvest.setOnClickListener(this);
        mSelectCoin.setOnClickListener(this);
        mSelectDate.setOnClickListener(this);

        mInvestCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a chosen coin there is no price, so typing only counts toward the
                // analytics event.
                if (mCoin != null) {
                    refreshPrice();
                }
                if (!isSentAnalytics) {
                    isSentAnalytics = true;
                    AnalyticsUtil.track("converter_used");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputGoes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the target price recomputes the result directly, since it only matters
                // in the target-price mode.
                if (mCoin != null) {
                    setFinnalyPriceText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CoinCalcFragment fragment = this;
        // Tapping the background hides the soft keyboard.
        mFragmentCacl.setOnClickListener(view -> Utils.hideKeyboard(fragment.mActivity, fragment.mFragmentCacl));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colours are reapplied because dark mode is read again each time.
        updateView();
    }

    private void updateView() {
        // Dark mode uses a dark background with white text; otherwise white background with black
        // text.
        int bgColor, color;
        if (UserPref.isDarkMode()) {
            bgColor = ContextCompat.getColor(mActivity, R.color.bg_dark);
            color = ContextCompat.getColor(mActivity, R.color.color_white);
        } else {
            bgColor = ContextCompat.getColor(mActivity, R.color.color_white);
            color = ContextCompat.getColor(mActivity, R.color.color_black);
        }

        mFragmentCacl.setBackgroundColor(bgColor);
        mTitleScreenShot.setBackgroundColor(bgColor);
        mI.setTextColor(color);
        mIn.setTextColor(color);
        mGoes.setTextColor(color);
        mPerCoin.setTextColor(color);
        mOn.setTextColor(color);
        mWorth.setTextColor(color);
        mEquals.setTextColor(color);
        mShareTitle.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The invest label toggles between the two modes, swapping which input row is visible and
        // recomputing the result for the new mode.
        switch (v.getId()) {
            case R.id.action_fragment_coin_calc_invest:
                if (mInvestState) {
                    mInvestState = false;
                    mInvest.setText(mActivity.getString(R.string.cc_label_invested));
                    mLayoutDate.setVisibility(View.VISIBLE);
                    mLayoutGoes.setVisibility(View.GONE);
                } else {
                    mInvestState = true;
                    mInvest.setText(mActivity.getString(R.string.cc_label_invest));
                    mLayoutDate.setVisibility(View.GONE);
                    mLayoutGoes.setVisibility(View.VISIBLE);
                }
                refreshPrice();
                break;
            case R.id.action_fragment_coin_calc_select_coin:
                Utils.hideKeyboard(mActivity, mSelectCoin);
                // Opens the coin picker; the chosen coin arrives in onActivityResult.
                Intent startIntent = SelectCurrencyActivity.Companion.createIntent(mActivity, new CurrenciesBaseListLoader(), false);
                startActivityForResult(startIntent, REQUEST_CODE_COIN);
                break;
            case R.id.action_fragment_coin_calc_select_date:
                mDatePickerDialog.show();
                break;
            default:
                AppLog.d(TAG, "onClick:" + v.getId());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current coin unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        mCoin = SelectCurrencyActivity.Companion.getCurrencyFromIntent(data);
        mSelectCoin.setText(mCoin.getName());
        refreshPrice();
    }

    /**
     * Target-price mode computes locally. Date mode needs a chosen date and a network fetch;
     * without a date it resets the result to the bare sign.
     */
    private void refreshPrice() {
        if (mInvestState) {
            setFinnalyPriceText();
        } else {
            if (mSelectedDate != 0) {
                getCoinPrice();
            } else {
                mFinallyPrice.setText(mCurrency.getSign());
            }
        }
    }

    /**
     * Amount in local currency divided by the coin's local price gives coins held, times the
     * target price. For example, 1000 at 50 USD with rate 2 is 10 coins, and at a target of 300
     * that is 3000.
     */
    private double calculateFinallyInvestPrice() {
        // Requires mCoin to be set, which each caller checks first.
        double coinCount = FormatterUtils.parsePrice(mInvestCount.getText().toString()) / (mCoin.getPriceUsd() * mCurrentCurrencyExchange);
        return FormatterUtils.parsePrice(mInputGoes.getText().toString()) * coinCount;
    }

    private void setFinnalyPriceText() {
        // If either field is empty, the previous result text is left as it is.
        if (!TextUtils.isEmpty(mInvestCount.getText()) && !TextUtils.isEmpty(mInputGoes.getText())) {
            mFinallyPrice.setText(FormatterUtils.formatPriceCalcWithCurrency(calculateFinallyInvestPrice(), Constants.Currency.fromSymbol(UserSettings.get().getCurrencySymbol())));
        }
    }

    /**
     * Asynchronous: the result is written from the request callback, which requires a successful
     * response and a non-empty amount.
     */
    private void getCoinPrice() {
        if (mCoin == null) {
            return;
        }

        CoinCalcFragment fragment = this;

        // Only this callback hides the progress bar, including when the response fails.
        RequestManager.getInstance().getCoinPriceByCurrency("", mCoin.getSymbol(), Constants.Currency.fromSymbol(UserSettings.get().getCurrencySymbol()).getSymbol(), mSelectedDate, response -> {
            fragment.mProgressBar.setVisibility(View.GONE);
            String investCount = fragment.mInvestCount.getText().toString().trim();
            if (response.isSuccess() && !TextUtils.isEmpty(investCount)) {
                // Coins bought at the historical price, valued at today's price. For example, 1000
                // / 10 = 100 coins, times 50 = 5000 in the user's currency; the historical price
                // already comes in that currency, so only today's USD price takes the rate.
                double finallyPrice = (FormatterUtils.parsePrice(investCount) / response.getPrice()) * fragment.mCoin.getPriceUsd() * fragment.mCurrentCurrencyExchange;
                fragment.mFinallyPrice.setText(FormatterUtils.formatPriceCalcWithCurrency(finallyPrice, fragment.mCurrency));
            }
        });
        // The spinner and the blank result appear only when an amount has been entered to compute
        // from.
        if (!TextUtils.isEmpty(mInvestCount.getText())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mFinallyPrice.setText(mCurrency.getSign());
        }
        RequestManager.getInstance().getCoinPriceByCurrency("", mCoin.getSymbol(), Constants.Currency.fromSymbol(UserSettings.get().getCurrencySymbol()).getSymbol(), mSelectedDate, response -> {

            if (response.isSuccess() && !TextUtils.isEmpty(fragment.mInvestCount.getText()) && !TextUtils.isEmpty(fragment.mInvestCount.getText())) {
                double finallyPrice = (FormatterUtils.parsePrice(fragment.mInvestCount.getText().toString()) / response.getPrice()) * fragment.mCoin.getPriceUsd() * fragment.mCurrentCurrencyExchange;
                fragment.mFinallyPrice.setText(FormatterUtils.formatPriceCalcWithCurrency(finallyPrice, fragment.mCurrency));
            }
        });
    }

    private void initDatePicker() {
        long date = mSelectedDate;
        // With no date chosen yet, the picker starts at the current time.
        if (mSelectedDate == 0) {
            date = new Date().getTime();
        }

        mDatePickerDialog = new MaterialDateTimePickerDialog(mActivity, date, new MaterialDateTimePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NotNull Date date) {
                // The date is stored even without a coin, but the fetch and date label wait until
                // a coin is chosen.
                mSelectedDate = date.getTime();
                if (mCoin != null) {
                    getCoinPrice();
                    mSelectDate.setText(FormatterUtils.formatDateCoinCalc(new Date(mSelectedDate)));
                }
            }

            @Override
            public void onTimeSelected(@NotNull Date date) {
                //nothing
            }
        });
    }

    private void shareImage(File file) {
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(mActivity.getApplicationContext(), "com.fenmetix.crypto", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // The read grant lets the receiving app open the cached file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.label_share)));
        } catch (Exception e) {
            Utils.showShortMessage(mActivity, R.string.something_went_wrong);
        }
    }

    private Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap so the result stays usable after the drawing cache
        // is disabled.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes into an "images" folder in the app cache, replacing any earlier file with the same
     * name. Returns null on any failure, which share() turns into an error message.
     */
    private File store(Bitmap bm, String fileName) {
        File imagepath = new File(mActivity.getApplicationContext().getCacheDir(), "images");
        if (!imagepath.exists()) {
            imagepath.mkdirs();
        }
        File imageFile = new File(imagepath, fileName);
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Settings may have changed while the fragment was hidden, so they are reloaded each time
        // it is shown.
        if (!hidden) {
            update();
        }
    }

    /**
     * Re-reads the currency and rate, resets the signs, and recomputes the result with the new
     * rate.
     */
    private void update() {
        mCurrency = Constants.Currency.fromSymbol(UserSettings.get().getCurrencySymbol());
        mCurrentCurrencyExchange = UserSettings.get().getRate();
        mInvestCurrency.setText(mCurrency.getSign());
        mGoesCurrency.setText(mCurrency.getSign());
        mFinallyPrice.setText(mCurrency.getSign());
        // Without a coin there is no price to recompute.
        if (mCoin != null) {
            refreshPrice();
        }
    }

    @Override
    public int getPageTitle() {
        return R.string.label_coin_calc;
    }
}
