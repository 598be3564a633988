/*
 * Configures a portfolio value widget, either when the launcher adds it or when an existing widget
 * is edited. The widget id comes from EXTRA_APPWIDGET_ID or, failing that, from an intent action
 * holding the id as text, and checkEditable then preloads a stored PortfolioWidget's choices. Each
 * settings row opens ValuePickerActivity with a string array, and onActivityResult maps the chosen
 * entry back into a portfolio id, an interval or a background. createWidget saves these choices
 * with Realm, starts scheduled updates, draws the first view and returns the widget id to the
 * caller.
 */
package com.fenmetix.crypto.appwidget.portfolio;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.activities.ValuePickerActivity;
import com.fenmetix.crypto.appwidget.WidgetUtils;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.PortfolioWidget;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.util.AnalyticsUtil;

import io.realm.Realm;

import java.util.List;

public class PortfolioValueConfigActivity extends BaseKtActivity {

    private static final String TAG = "PortfolioValueConfigActivity";

    /**
     * Request codes that tell the three picker results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_PORTFOLIO = 4;
    private static final int REQUEST_CODE_SELECT_INTERVAL = 5;
    private static final int REQUEST_CODE_SELECT_BG = 6;

    private int mWidgetId;
    private String[] mTimeIntervals;
    /**
     * Selections start at these defaults and keep them if the matching picker is never used; All
     * means no single portfolio was chosen.
     */
    private Constants.TalteDexInterval mSelectedTimeInterval = Constants.TalteDexInterval.MIN2;
    private String[] mPortfolioNames;
    /**
     * Rebuilt together with mPortfolioNames each time the portfolio picker opens, index for index,
     * so a picker position selects the id at the same index.
     */
    private String[] mPortfolioIds;

    private String[] mBgs;
    private Constants.WidgetRes mSelectedBackground = Constants.WidgetRes.transparent;
    private String mSelectedPortfolioId = "All";

    private TextView mPortfolioLabel;
    private TextView mIntervalLabel;
    private TextView mBackgroundColorLabel;
    private PortfolioWidget mWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_value_config);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A result of 0 means no id was supplied.
            mWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        // Edit launches carry the id as the intent action instead; a null or non-numeric action
        // throws here, is caught, and leaves the id at 0.
        if (mWidgetId == 0) {
            String result = getIntent().getAction();
            try {
                mWidgetId = Integer.valueOf(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        init();
    }

    private void init() {
        mPortfolioLabel = findViewById(R.id.label_portfolio);
        mIntervalLabel = findViewById(R.id.label_interval);
        mBackgroundColorLabel = findViewById(R.id.label_background_color);

        findViewById(R.id.action_select_portfolio).setOnClickListener(mOnClickListener);
        findViewById(R.id.action_select_update_interval).setOnClickListener(mOnClickListener);
        findViewById(R.id.action_select_background_color).setOnClickListener(mOnClickListener);
        findViewById(R.id.action_create).setOnClickListener(view -> createWidget());
        checkEditable();
    }

    private void checkEditable() {
        // Only a launch whose action is not ACTION_APPWIDGET_CONFIGURE counts as an edit. Its
        // action is parsed as the widget id and, if a stored widget exists, that widget's
        // interval, background, portfolio and name replace the defaults and labels.
        if (getIntent() != null && getIntent().getAction() != null) {
            if (!getIntent().getAction().equals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)) {
                mWidgetId = Integer.parseInt(getIntent().getAction());
                mWidget = DBHelper.getPortfolioWidgetById(mWidgetId);
                if (mWidget != null) {
                    mSelectedTimeInterval = Constants.TalteDexInterval.fromInterval(mWidget.getUpdateInterval());
                    mIntervalLabel.setText(mSelectedTimeInterval.getName(this));
                    mSelectedBackground = Constants.WidgetRes.fromRes(mWidget.getBackgroundRes());
                    mBackgroundColorLabel.setText(mSelectedBackground.getName(this));
                    mSelectedPortfolioId = mWidget.getPortfolio();
                    mPortfolioLabel.setText(mWidget.getName());
                }
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_select_portfolio:
                    List<PortfolioKt> portfolios = DBHelper.findAll(PortfolioKt.class);
                    // The arrays are one longer than the portfolio list because slot 0 is the All
                    // entry; with portfolios A and B the names become All, A, B, and picking
                    // position 2 selects B's id.
                    mPortfolioNames = new String[portfolios.size() + 1];
                    mPortfolioIds = new String[portfolios.size() + 1];

                    mPortfolioNames[0] = "All";
                    mPortfolioIds[0] = "All";

                    for (int i = 1; i < mPortfolioNames.length; i++) {
                        PortfolioKt portfolio = portfolios.get(i - 1);
                        mPortfolioNames[i] = portfolio.getName();
                        mPortfolioIds[i] = portfolio.getIdentifier();
                    }
                    startActivityForResult(ValuePickerActivity.createIntent(PortfolioValueConfigActivity.this, mPortfolioNames), REQUEST_CODE_SELECT_PORTFOLIO);
                    break;
                case R.id.action_select_update_interval:
                    // Interval and background names are built once and reused on later clicks.
                    if (mTimeIntervals == null) {
                        mTimeIntervals = Constants.TalteDexInterval.getNames(PortfolioValueConfigActivity.this);
                    }
                    startActivityForResult(ValuePickerActivity.createIntent(PortfolioValueConfigActivity.this, mTimeIntervals), REQUEST_CODE_SELECT_INTERVAL);
                    break;
                case R.id.action_select_background_color:

                    if (mBgs == null) {
                        mBgs = WidgetUtils.getBgColors(PortfolioValueConfigActivity.this);
                    }
                    startActivityForResult(ValuePickerActivity.createIntent(PortfolioValueConfigActivity.this, mBgs), REQUEST_CODE_SELECT_BG);
                    break;
                default:
                    Log.d(TAG, "onClick: " + v.getId());
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void createWidget() {
        // The record is saved with copyToRealmOrUpdate, so editing overwrites the record with the
        // same id instead of adding another; the name stored is the label's current text.
        PortfolioWidget widget = new PortfolioWidget();
        widget.setId(mWidgetId);
        widget.setName(mPortfolioLabel.getText().toString());
        widget.setPortfolio(mSelectedPortfolioId);
        widget.setBackgroundRes(mSelectedBackground.getRes());
        widget.setUpdateInterval(mSelectedTimeInterval.interval);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PortfolioWidget realmWidget = realm.copyToRealmOrUpdate(widget);
        realm.commitTransaction();

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(PortfolioValueConfigActivity.this);


        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_portfolio_value);

        // Starts the periodic refresh for this widget id at the chosen interval.
        WidgetUtils.startUpdate(this, mWidgetId, realmWidget.getUpdateInterval(), Constants.WidgetType.portfolioValue);

        views.setOnClickPendingIntent(R.id.item_portfolio_widget, WidgetUtils.getHomePageIntent(PortfolioValueConfigActivity.this, true, mWidgetId, realmWidget.getPortfolio()));
        widgetManager.updateAppWidget(mWidgetId, views);

        AnalyticsUtil.addPortfolioWidgetWidget(realmWidget);
        // The Realm is closed only after realmWidget's fields have been read for the schedule, the
        // click intent and analytics, because that managed copy is read through the open Realm.
        realm.close();
        // Returning RESULT_OK with the widget id tells the widget host that configuration
        // finished, so the widget is kept.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_PORTFOLIO) {
            if (resultCode == ValuePickerActivity.RESULT_OK) {
                int selectedIndex = ValuePickerActivity.selectedPositionFromIntentOr0(data);
                // The position indexes mPortfolioIds, which the click handler filled when it
                // opened the picker; the label shows the picked name.
                mSelectedPortfolioId = mPortfolioIds[selectedIndex];
                mPortfolioLabel.setText(ValuePickerActivity.selectedValueFromIntentOrNull(data));
            }
        } else if (requestCode == REQUEST_CODE_SELECT_INTERVAL) {
            if (resultCode == ValuePickerActivity.RESULT_OK) {
                int selectedIndex = ValuePickerActivity.selectedPositionFromIntentOr0(data);
                // The picker position is passed to fromValue, so positions in getNames and
                // fromValue must stay in the same order.
                mSelectedTimeInterval = Constants.TalteDexInterval.fromValue(selectedIndex);
                mIntervalLabel.setText(mSelectedTimeInterval.getName(this));
            }
        } else if (requestCode == REQUEST_CODE_SELECT_BG) {
            if (resultCode == ValuePickerActivity.RESULT_OK) {
                String selectedBg = ValuePickerActivity.selectedValueFromIntentOrNull(data);
                // The background is matched back by its display name rather than by position.
                mSelectedBackground = Constants.WidgetRes.fromName(this, selectedBg);
                mBackgroundColorLabel.setText(mSelectedBackground.getName(this));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
