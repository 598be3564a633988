/*
 * Backs a RecyclerView of price, volume and market-cap alerts for an activity, optionally scoped
 * to one coin. Each alert row shows a title built from the coin lookup, the condition text with
 * its value tinted, a frequency label and an icon; a tap opens CreateAlertActivity with that
 * alert, and a long press goes to the supplied listener. With a coin set and at least one alert, a
 * trailing add row is appended whose popup menu starts alert creation or a quick alert. Drag and
 * swipe callbacks reorder or remove entries in the alerts list itself and notify the adapter, so
 * positions and the list stay in step.
 */
package com.fenmetix.crypto.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.alerts.CreateAlertActivity;
import com.fenmetix.crypto.alerts.QuickAlertActivity;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.managers.CoinsManager;
import com.fenmetix.crypto.models.Alert;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.widgets.DragItemTouchHelperCallback;

import java.util.Collections;
import java.util.List;

public class AlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DragItemTouchHelperCallback.ItemTouchHelperAdapter {
    /**
     * View-type codes: 1 for an alert row, 2 for the trailing add row.
     */
    private final int TYPE_ITEM_MAIN = 1;
    private final int TYPE_ITEM_ACTION = TYPE_ITEM_MAIN + 1;

    /**
     * Held by reference from the constructor, so the in-place removals and swaps below also change
     * the caller's list.
     */
    private List<Alert> mAlerts;
    private BaseKtActivity mContext;
    /**
     * Whether this is null decides if the add row exists, the tint colour and what a tap forwards
     * to the opened screens.
     */
    private Coin mCoin;

    public interface OnItemLongClickListener {

        void onLongClick(View view, Alert alert);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public AlertsAdapter(List<Alert> alerts, BaseKtActivity context, Coin coin,
            OnItemLongClickListener listener) {
        mAlerts = alerts;
        mContext = context;
        mCoin = coin;
        this.mOnItemLongClickListener = listener;
    }

    /**
     * One shared span used only for its colour: clicks do nothing, and updateDrawState swaps the
     * default link colour for the coin or accent colour and drops the underline.
     */
    private ClickableSpan changeColorSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // nothing
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(UiUtils.getCoinOrAccentColor(mContext, mCoin));
            ds.setUnderlineText(false);
        }
    };

    private Spannable getChangeTextSpannable(Alert alert) {
        String[] names = Constants.AlertConditionType.getItemsList(mContext);
        String change = alert.getChangeDisplayName();
        // The condition type's numeric value is used directly as an index into the localized names
        // array.
        String fullText = names[alert.getConditionType().type] + " " + change;
        // The change text always sits at the end, so its start is total length minus its own
        // length; for a condition name "Above" and change "$100", fullText "Above $100" has length
        // 10 and only characters 6 to 10 are tinted.
        int changeStart = fullText.length() - change.length();
        Spannable spannable = new SpannableString(fullText);
        spannable.setSpan(changeColorSpan, changeStart, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private String getDisplayName(Alert alert) {
        Coin coin = CoinsManager.getInstance().getCoinByIdentifier(alert.getCoinId());
        String name = alert.getCoinSymbol();
        // Without a matching coin the title falls back to the bare symbol stored on the alert.
        if (coin != null) {
            name = coin.getName() + " (" + coin.getSymbol() + ")";
        }
        String exchange = "";
        // The exchange suffix is left off when empty or when it is the "average by volume" label,
        // giving titles such as "Foo (FOO) on Bar" or just "Foo (FOO)".
        if (!TextUtils.isEmpty(alert.getExchange())
                && !mContext.getString(R.string.label_average_by_volume).equals(alert.getExchange())) {
            exchange = " on " + alert.getExchange();
        }
        return name + exchange;
    }

    private String getTitle(Alert alert) {
        switch (alert.getAlertType()) {
            case PriceLimit: return getDisplayName(alert);
            case TotalMarketCap: return mContext.getString(R.string.total_market_cap);
            case Volume:
                return getDisplayName(alert) + " - " + mContext.getString(R.string.label_volume_24h);
            default: return alert.getCoinSymbol();
        }
    }

    @Override
    public int getItemCount() {
        // With a coin and any alerts the count includes one extra add row: 3 alerts give 4
        // positions, while 0 alerts give 0, so an empty list shows no add row.
        return mCoin == null || mAlerts.size() <= 0 ? mAlerts.size() : mAlerts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions at or past the list size, which exist solely in the coin case above, map
        // to the add row.
        if (mCoin != null && position >= mAlerts.size())
            return TYPE_ITEM_ACTION;

        return TYPE_ITEM_MAIN;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Add rows need no binding because AddAlertHolder sets its listener and colour when it is
        // created.
        if (type == TYPE_ITEM_MAIN) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Alert alert = mAlerts.get(position);
            viewHolder.title.setText(getTitle(alert));
            viewHolder.change.setText(getChangeTextSpannable(alert));
            if (alert.getFrequencyType().equals(Constants.AlertFrequencyType.Persistent)) {
                viewHolder.type.setText(mContext.getString(R.string.persistant));
            } else {
                viewHolder.type.setText(mContext.getString(R.string.label_1_time));
            }
            // Listeners are set on every bind, so a recycled view always captures the alert now at
            // this position.
            viewHolder.item.setOnClickListener((v) -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("alert_type", alert.getAlertType());
                bundle.putParcelable("EXTRA_KEY_COIN", mCoin);
                bundle.putParcelable("BUNDLE_ALERT", alert);
                Intent intent = new Intent(mContext, CreateAlertActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
            viewHolder.item.setOnLongClickListener(v -> {
                mOnItemLongClickListener.onLongClick(viewHolder.item, alert);
                // Returning false reports the long press as not consumed.
                return false;
            });
            // Market-cap alerts get a fixed drawable; other alerts load their stored icon unless
            // it holds the "default" marker, which maps to a generic coin drawable.
            if (alert.getAlertType().equals(Constants.AlertType.TotalMarketCap)) {
                viewHolder.icon.setImageResource(R.drawable.ic_market_cap);
            } else if (!alert.getCoinIcon().equals("default")) {
                PicassoUtil.loadOffline(alert.getCoinIcon(), viewHolder.icon);
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_coin_default);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than an alert row inflates the add-row layout.
        if (viewType == TYPE_ITEM_MAIN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert, parent, false);
            return new ViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_alert_single_button, parent, false);
        return new AddAlertHolder(view);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removing shifts later positions down, and notifyItemRemoved keeps the view in step with
        // the list. With a coin, the last alert takes the trailing add row with it.
        mAlerts.remove(position);
        if (mCoin != null && mAlerts.isEmpty()) {
            // Example: with a coin and one alert, the count drops from 2 to 0, so both the alert
            // at position 0 and the add row at position 1 are announced as removed.
            notifyItemRangeRemoved(position, 2);
        } else {
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping neighbours one step at a time equals removing the item and reinserting it:
        // moving 0 to 2 turns A,B,C into B,A,C and then B,C,A, which is the single move
        // notifyItemMoved describes.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mAlerts, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mAlerts, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Caches the alert row's views so binding avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView change;
        private TextView type;
        private View item;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.label_item_alert_title);
            change = itemView.findViewById(R.id.label_item_alert_change);
            type = itemView.findViewById(R.id.label_item_alert_type);
            item = itemView.findViewById(R.id.item_alert);
            icon = itemView.findViewById(R.id.image_item_alert_icon);
        }
    }

    /**
     * The add row's inflated root is cast to TextView, so its layout root must be a TextView for
     * the tint to apply.
     */
    public class AddAlertHolder extends RecyclerView.ViewHolder {

        public AddAlertHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> addAlert(view));
            ((TextView) itemView).setTextColor(UiUtils.getCoinOrAccentColor(mContext, mCoin));
        }

        private void addAlert(View view) {
            // The popup menu resource depends on whether a coin is set.
            int menuResource = mCoin == null ? R.menu.create_alert
                    : R.menu.create_coin_alert;
            Utils.showPopupMenu(
                    mContext,
                    view,
                    menuResource,
                    item -> {
                        Constants.AlertType alertType;
                        // Menu ids map to alert types, with any unknown id treated as a
                        // price-limit alert; the quick-alert item leaves through its own screen
                        // instead of CreateAlertActivity.
                        switch (item.getItemId()) {
                            case R.id.action_menu_price_limit:
                                alertType = Constants.AlertType.PriceLimit;
                                break;
                            case R.id.action_menu_market_cap:
                                alertType = Constants.AlertType.TotalMarketCap;
                                break;
                            case R.id.action_menu_coin_volume:
                                alertType = Constants.AlertType.Volume;
                                break;
                            case R.id.action_menu_quick_alert:
                                startQuickAlert();
                                return false;
                            default:
                                alertType = Constants.AlertType.PriceLimit;
                                break;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alert_type", alertType);
                        if (mCoin != null) {
                            bundle.putParcelable("EXTRA_KEY_COIN", mCoin);
                        }
                        Intent intent = new Intent(mContext, CreateAlertActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        return false;
                    });
        }

        /**
         * With a coin the quick-alert screen gets that coin directly; without one the user first
         * picks a currency from a selection screen built from the given list loader.
         */
        private void startQuickAlert() {
            if (mCoin != null) {
                Intent quickAlertIntent = new Intent(mContext, QuickAlertActivity.class);
                quickAlertIntent.putExtra(
                        "EXTRA_KEY_CURRENCY",
                        mCoin
                );
                mContext.startActivity(quickAlertIntent);
            } else {
                Intent intent = SelectCurrencyActivity.Companion.createIntentQuickAlert(
                        mContext,
                        new CurrenciesBaseListLoader()
                );
                mContext.startActivity(intent);
            }
        }
    }
}
