/*
 * Shows the user's alerts in a list: either every alert or, when a coin was passed to getInstance,
 * only that coin's alerts plus a switch for its significant-change notifications. Alerts are
 * fetched through RequestManager into mAlerts, a list the adapter shares, so every reload and
 * deletion edits that list in place and then notifies the adapter. Fetching happens in onStart
 * when the page is visible and again each time setUserVisibleHint reports it visible. Buttons and
 * popup menus open CreateAlertActivity with the chosen alert type and coin, or the quick-alert
 * flow; a row's popup deletes its alert on the server and then from the list.
 */
package com.fenmetix.crypto.home.alerts;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.AlertsAdapter;
import com.fenmetix.crypto.alerts.CreateAlertActivity;
import com.fenmetix.crypto.alerts.QuickAlertActivity;
import com.fenmetix.crypto.coin_details.BaseCoinDetailsFragment;
import com.fenmetix.crypto.coin_details.SignificantCoinsManager;
import com.fenmetix.crypto.models.Alert;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetAlertsResponse;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CustomAlertsFragment extends BaseCoinDetailsFragment {
    /**
     * Null means all-alerts mode. It is set in onCreate only when getInstance received a coin, and
     * many branches below choose their behaviour from it.
     */
    Coin mCoin;

    private View mProgress;
    private LinearLayout mEmptyView;
    private RecyclerView mRecyclerView;
    private Button mQuickAlert, mPriceLimit, mMarketCap, mVolume;
    private TextView mAddCoinAlert;
    private AlertsAdapter mAdapter;
    /**
     * Shared with AlertsAdapter by reference, so it must only be changed in place and never
     * reassigned.
     */
    private List<Alert> mAlerts = new ArrayList<>();
    Switch mSwitchSignNotif;

    public static CustomAlertsFragment getInstance(Coin coin) {
        CustomAlertsFragment fragment = new CustomAlertsFragment();
        // Without a coin no arguments are set, and onCreate then leaves mCoin null.
        if (coin != null) {
            Bundle args = new Bundle();
            args.putParcelable("EXTRA_KEY_COIN", coin);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCoin = bundle.getParcelable("EXTRA_KEY_COIN");
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_alerts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable
            Bundle savedInstanceState) {
        init(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the visible page fetches here; a page that becomes visible later fetches through
        // setUserVisibleHint instead. Both may run for the same page, which is harmless because
        // getAlerts replaces the list contents rather than appending.
        if (getUserVisibleHint()) {
            getAlerts();
        }
    }

    private void init(View view) {
        mProgress = view.findViewById(R.id.view_progress);
        mEmptyView = view.findViewById(R.id.view_fragment_alert_list_empty);
        mRecyclerView = view.findViewById(R.id.recycler_fragment_alerts);
        mQuickAlert = view.findViewById(R.id.action_quick_alert);
        mPriceLimit = view.findViewById(R.id.price_limit_button);
        mMarketCap = view.findViewById(R.id.market_cap_button);
        mVolume = view.findViewById(R.id.volume_button);
        mAddCoinAlert = view.findViewById(R.id.action_add_coin_alert);
        TextView labelAutoAlert = view.findViewById(R.id.label_alert_title_auto);
        TextView labelCustomAlerts = view.findViewById(R.id.label_alert_title_custom);
        mSwitchSignNotif = view.findViewById(R.id.switch_significant_change_notifications);
        // Coin mode hides the market-cap button, reveals the auto and custom labels and the
        // notification switch, and tints the controls with the coin's colour.
        if (mCoin != null) {
            mMarketCap.setVisibility(View.GONE);
            labelAutoAlert.setVisibility(View.VISIBLE);
            labelCustomAlerts.setVisibility(View.VISIBLE);
            mSwitchSignNotif.setVisibility(View.VISIBLE);
            int coinColor = UiUtils.getCoinOrAccentColor(getActivity(), mCoin);
            mPriceLimit.setTextColor(coinColor);
            mVolume.setTextColor(coinColor);
            mQuickAlert.setTextColor(coinColor);
            mMarketCap.setTextColor(coinColor);
            labelAutoAlert.setTextColor(coinColor);
            labelCustomAlerts.setTextColor(coinColor);
            mAddCoinAlert.setTextColor(coinColor);
            ProgressBar progressBar = mProgress.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(coinColor));
            UiUtils.changeTextViewDrawableTintColor(mPriceLimit, coinColor);
            UiUtils.changeTextViewDrawableTintColor(mVolume, coinColor);
            UiUtils.changeTextViewDrawableTintColor(mQuickAlert, coinColor);
            UiUtils.changeSwitchTintColor(mSwitchSignNotif, coinColor);
            // The switch starts checked only if the locally known set of significant coin IDs
            // contains this coin.
            SignificantCoinsManager.getInstance().getCoinsIDs(coinsIDs -> {
                mSwitchSignNotif.setChecked(coinsIDs.contains(mCoin.getIdentifier()));
            });
        }
        // The spinner stays visible until getAlerts answers, whether with success or an error.
        mProgress.setVisibility(View.VISIBLE);
        initListeners();
        initRecycler();
    }

    private void initListeners() {
        mPriceLimit.setOnClickListener(mOnClickListener);
        mMarketCap.setOnClickListener(mOnClickListener);
        mVolume.setOnClickListener(mOnClickListener);
        mAddCoinAlert.setOnClickListener(mOnClickListener);
        mQuickAlert.setOnClickListener(mOnClickListener);
        // Toggling sends the new state to the server; the local SignificantCoinsManager set and
        // analytics are updated only after the server succeeds.
        mSwitchSignNotif.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RequestManager.getInstance().setSignificantNotificationsForCoin(
                    mCoin.getIdentifier(),
                    isChecked,
                    new RequestManager.OnStringResponse() {
                        @Override public void onResponse(String responseString) {
                            if (isChecked) {
                                SignificantCoinsManager.getInstance().addCoin(mCoin.getIdentifier());
                            } else {
                                SignificantCoinsManager.getInstance()
                                        .removeCoin(mCoin.getIdentifier());
                            }
                            AnalyticsUtil.trackAlertAction(
                                    "significant_change_notifications",
                                    isChecked, mCoin.getIdentifier());
                        }

                        @Override public void onError(String errorMessage) {
                            // The listener is detached while the switch is reverted, so the
                            // revert sends no second request.
                            mSwitchSignNotif.setOnCheckedChangeListener(null);
                            mSwitchSignNotif.setChecked(!isChecked);
                            // Re-attaching goes through initListeners, which also sets the click
                            // listeners on the same buttons again.
                            initListeners();
                        }
                    });
        });
    }

    /**
     * Shared by all the buttons: the add-coin and quick-alert actions return early, while the
     * others fall through with a type to the CreateAlertActivity launch below, using PriceLimit
     * for any unmatched view.
     */
    private View.OnClickListener mOnClickListener = view -> {
        Constants.AlertType type;
        switch (view.getId()) {
            case R.id.action_add_coin_alert:
                addAlert(view);
                return;
            case R.id.action_quick_alert:
                // With a coin, the quick-alert screen opens directly with the coin under
                // EXTRA_KEY_CURRENCY; without one, the user first picks a currency.
                if(mCoin != null){
                    Intent intent = new Intent(activity, QuickAlertActivity.class);
                    intent.putExtra("EXTRA_KEY_CURRENCY", mCoin);
                    startActivity(intent);
                } else{
                    startActivity(SelectCurrencyActivity.Companion.createIntentQuickAlert(activity, new CurrenciesBaseListLoader()));
                }
                return;
            case R.id.price_limit_button:
                type = Constants.AlertType.PriceLimit;
                break;
            case R.id.market_cap_button:
                type = Constants.AlertType.TotalMarketCap;
                break;
            case R.id.volume_button:
                type = Constants.AlertType.Volume;
                break;
            default:
                type = Constants.AlertType.PriceLimit;
                break;
        }

        // CreateAlertActivity receives the type as alert_type and, in coin mode, the coin under
        // the same key that getInstance uses.
        Bundle args = new Bundle();
        args.putSerializable("alert_type", type);
        if (mCoin != null) {
            args.putParcelable("EXTRA_KEY_COIN", mCoin);
        }
        Intent intent = new Intent(activity, CreateAlertActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    };

    /**
     * Returns true and shakes the empty view when there are no alerts, and addAlert then stops
     * before showing its menu. The list is also empty before the first fetch completes.
     */
    private boolean animate() {
        if (mAlerts.isEmpty()) {
            Animation errorAnimation = UiUtils.requiredFieldErrorAnimation(activity);
            mEmptyView.startAnimation(errorAnimation);
            return true;
        }
        return false;
    }

    @Override public int getPageTitle() {
        return R.string.label_custom;
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Row actions reported by the adapter open the delete popup for that alert.
        mAdapter = new AlertsAdapter(mAlerts, activity, mCoin, (view, alert) -> showActions(view, alert));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Swaps between the list and the empty view; it is called after each load and each deletion.
     */
    private void checkAndUpdateEmptyState() {
        if (mAlerts.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getAlerts();
        }
    }

    private void showActions(View view, Alert alert) {
        PopupMenu deleteMenu = new PopupMenu(activity, view, Gravity.END);
        // The menu has a single Delete entry with item id 0, so the click listener does not need
        // to check which item was chosen.
        deleteMenu.getMenu().add(0, 0, 0, R.string.label_delete);
        deleteMenu.setOnMenuItemClickListener(item -> {
            deleteAlert(alert);
            return false;
        });
        deleteMenu.show();
    }

    private void deleteAlert(Alert alert) {
        RequestManager.getInstance().deleteAlert(alert.getObjectId(), new RequestManager.OnStringResponse() {
            @Override public void onResponse(String responseString) {
                AnalyticsUtil.trackAlertRemoved(alert.getCoinId());
                // The index is looked up when the server answers, because the list may have been
                // reloaded in the meantime; if the alert is gone (index -1), nothing is removed.
                // Example: with [A, B, C], deleting B removes index 1 and notifies row 1.
                int index = mAlerts.indexOf(alert);
                if (index >= 0) {
                    mAlerts.remove(alert);
                    mAdapter.notifyItemRemoved(index);
                }
                checkAndUpdateEmptyState();
            }

            // On failure the list is left unchanged and the server's message is shown.
            @Override public void onError(String errorMessage) { Utils.showServerError(CustomAlertsFragment.this.activity, errorMessage); }
        });
    }

    public void addAlert(View anchorView) {
        // In all-alerts mode the menu opens only when at least one alert is listed; otherwise the
        // empty view shakes instead.
        if (mCoin == null) {
            if (animate()) return;
        }
        // Coin mode uses a separate menu resource from all-alerts mode.
        int menuId = mCoin == null ? R.menu.create_alert : R.menu.create_coin_alert;

        // Menu choices map to alert types the same way the buttons do. Quick alert opens its own
        // flow and returns, and unmatched items default to PriceLimit.
        Utils.showPopupMenu(activity, anchorView, menuId, item -> {
            Constants.AlertType type;
            switch (item.getItemId()) {
                case R.id.action_menu_price_limit:
                    type = Constants.AlertType.PriceLimit;
                    break;
                case R.id.action_menu_market_cap:
                    type = Constants.AlertType.TotalMarketCap;
                    break;
                case R.id.action_menu_coin_volume:
                    type = Constants.AlertType.Volume;
                    break;
                case R.id.action_menu_quick_alert:
                    if(mCoin != null){
                        Intent intent = new Intent(activity, QuickAlertActivity.class);
                        intent.putExtra("EXTRA_KEY_CURRENCY", mCoin);
                        startActivity(intent);
                    } else{
                        startActivity(SelectCurrencyActivity.Companion.createIntentQuickAlert(activity, new CurrenciesBaseListLoader()));
                    }
                    return false;
                default:
                    type = Constants.AlertType.PriceLimit;
                    break;
            }
            Bundle args = new Bundle();
            args.putSerializable("alert_type", type);
            if (mCoin != null) {
                args.putParcelable("EXTRA_KEY_COIN", mCoin);
            }

            Intent intent = new Intent(activity, CreateAlertActivity.class);
            intent.putExtras(args);
            startActivity(intent);
            return false;
        });
    }

    public void getAlerts() {
        // A null identifier asks for all alerts; a coin's identifier restricts the result to that
        // coin.
        RequestManager.getInstance().getAlerts(mCoin == null ? null : mCoin.getIdentifier(), new GetAlertsResponse() {
            @Override public void onResponse(@NotNull ArrayList<Alert> alerts) {
                mProgress.setVisibility(View.GONE);
                // Contents are replaced in place, so the adapter's list reference stays valid and
                // repeated fetches don't duplicate rows.
                mAlerts.clear();
                mAlerts.addAll(alerts);
                mAdapter.notifyDataSetChanged();
                checkAndUpdateEmptyState();
            }

            // An error only hides the spinner; the previous list and empty state stay as they
            // were.
            @Override public void onError(String errorMessage) { mProgress.setVisibility(View.GONE); }
        });
    }

    @Override public void onBackPressed() {
        // A back press while the list is scrolled returns it to the top and is consumed; only a
        // press at the top is passed on.
        if (mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() != 0) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            super.onBackPressed();
        }
    }
}
