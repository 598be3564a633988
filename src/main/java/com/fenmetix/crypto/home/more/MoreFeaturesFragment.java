/*
 * Fragment that lists extra features, each of which opens another screen or toggles a preference.
 * onCreateView only inflates the layout. onViewCreated looks up the views, fills two labels as
 * "first/second" from string resources, registers the fragment as the shared click handler and
 * creates the IntentBuilder that onClick later uses for analytics. onClick dispatches by view id:
 * CSV export asks premium users for an email address and sends other users to purchase, while the
 * other labels start the trading, analytics or holdings screens.
 */
package com.fenmetix.crypto.home.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.fenmetix.crypto.trading.TradingExchangesActivity;
import com.fenmetix.crypto.billing.PurchaseActivity;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.transactions.HoldingsActivity;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.walletconnect.ExportCsvDialogListener;
import com.walletconnect.IntentBuilder;
import app.session.UserSession;
import util.ThemeUtils;
import com.walletconnect.UserPrefs;

public class MoreFeaturesFragment extends BaseHomeFragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView exportCsvLabel;
    public SwitchCompat pairsSwitch;
    public TextView newTradingLabel;
    public TextView pieChartLabel;
    public TextView openOrdersLabel;
    /**
     * Created in onViewCreated and read only in onClick for the pie-chart entry, so it exists by
     * the time that label can be clicked.
     */
    public IntentBuilder listAdapter;

    @Nullable @Override public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_features, container, false);
    }

    @Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exportCsvLabel = view.findViewById(R.id.label_fragment_more_features_export_csv);
        pairsSwitch = view.findViewById(R.id.switch_fragment_more_features_pairs);
        newTradingLabel = view.findViewById(R.id.label_fragment_more_features_new_trading);
        pieChartLabel = view.findViewById(R.id.label_analytics_pie_chart);
        openOrdersLabel = view.findViewById(R.id.label_open_orders_transactions);

        // Joins two strings with a slash, so "A" for label_analytics and "B" for label_pie_chart
        // give "A/B".
        pieChartLabel.setText(String.format("%s/%s", mActivity.getString(R.string.label_analytics), mActivity.getString(R.string.label_pie_chart)));
        openOrdersLabel.setText(String.format("%s/%s", mActivity.getString(R.string.label_open_orders), mActivity.getString(R.string.label_transactions)));

        // Checked before the listener is attached, so restoring the state neither opens the
        // purchase screen nor rewrites the preference.
        pairsSwitch.setChecked(UserPrefs.isPairsEnabled());
        exportCsvLabel.setOnClickListener(this);
        newTradingLabel.setOnClickListener(this);
        pieChartLabel.setOnClickListener(this);
        openOrdersLabel.setOnClickListener(this);
        pairsSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Switching on opens the purchase screen with the arbitrage source, and the flag is
            // stored in the same call whether or not a purchase follows; switching off only stores
            // the flag.
            if (isChecked) startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.arbitrage));
            UserPrefs.setPairsEnabled(isChecked);
        });
        listAdapter = new IntentBuilder(requireContext(), 6);
    }

    @Override public final void onClick(View v) {
        // One handler serves four labels and picks the action by view id; any other id does
        // nothing.
        final int tId = v.getId();
        if (tId == R.id.label_fragment_more_features_export_csv) {
            if (UserPrefs.isPremium()) {
                // A single params object, full width and wrap-content height, is shared by the
                // edit text and its wrapper.
                final ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final EditText tEmailEditText = new EditText(mActivity);
                tEmailEditText.setLayoutParams(tParams);
                tEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                final LinearLayout tEmailAlertLayout = new LinearLayout(mActivity);
                tEmailAlertLayout.setLayoutParams(tParams);
                tEmailAlertLayout.addView(tEmailEditText);
                // Converts 19 dp to pixels by screen density and truncates the result; for
                // example, density 2.75 gives 52.25, so 52 px is used as the left and right
                // padding.
                final int tPaddingInPixels = (int) (19 * mActivity.getResources().getDisplayMetrics().density);
                tEmailAlertLayout.setPadding(tPaddingInPixels, 0, tPaddingInPixels, 0);
                // The same listener object is given to both buttons along with the edit text, and
                // the DialogInterface callback tells it which button was pressed.
                final DialogInterface.OnClickListener tEmailListener = new ExportCsvDialogListener(this, tEmailEditText);
                // The field is pre-filled with the session email only for a logged-in user;
                // otherwise it starts empty.
                if (UserSession.INSTANCE.isLoggedIn()) tEmailEditText.setText(UserSession.INSTANCE.email());

                new AlertDialog.Builder(mActivity, ThemeUtils.getDialogTheme())
                        .setPositiveButton(R.string.confirm, tEmailListener)
                        .setNegativeButton(R.string.action_search_cancel, tEmailListener)
                        .setMessage(R.string.email_csv_description)
                        .setTitle(R.string.confirm)
                        .setView(tEmailAlertLayout)
                        .create()
                        .show();
            } else {
                // Users who are not premium go to the purchase screen, tagged with the export_csv
                // source, instead of seeing the dialog.
                startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.export_csv));
            }
        } else if (tId == R.id.label_fragment_more_features_new_trading) {
            startActivity(new Intent(mActivity, TradingExchangesActivity.class));
        } else if (tId == R.id.label_analytics_pie_chart) {
            // Uses the fallback portfolio id when no portfolio is selected.
            final String tPortfolioId = UserPrefs.getSelectedPortfolioId() != null ? UserPrefs.getSelectedPortfolioId() : UserPrefs.getFallbackPortfolioId();
            startActivity(listAdapter.buildAnalyticsIntent(tPortfolioId, null, PortfolioSelectionType.Companion.fromValue(UserPrefs.getPortfolioSelectionType())));
        } else if (tId == R.id.label_open_orders_transactions) {
            // Opens holdings with every optional argument null.
            startActivity(HoldingsActivity.Companion.createIntent(mActivity, null, null, null));
        }
    }
}
