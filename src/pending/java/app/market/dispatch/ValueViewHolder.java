/*
 * A row holder for two layouts chosen by view type: a section title with an optional period
 * picker, or a pair of currency amounts. For a title, the picker is shown only when the next entry
 * is a grouped coin list; it is then filled with labels for that list's period keys, a saved
 * selection is restored, and a listener is attached. setPeriod writes a chosen period into the
 * entry just after the title. Amount rows format both values with the fragment currency's rate.
 */
package app.market.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.CurrencyFormatter;
import adapters.ReportListAdapter;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.widgets.MyCustomPicker;

import pickers.PeriodSelectedListener;

import clicks.ClickListener;

import java.util.ArrayList;

public class ValueViewHolder extends ReportViewHolder {
    public final ReportListAdapter adapter;
    public final TextView label;
    public final TextView valueView;
    public final int viewType;

    public ValueViewHolder(ReportListAdapter adapter, View view, int viewType) {
        super(view);
        this.viewType = viewType;
        this.adapter = adapter;
        // View type 1 looks up the two amount text views. Any other type looks up the title label
        // and the picker, and the picker is stored in the TextView field, so MyCustomPicker must
        // be a TextView.
        switch (viewType) {
            case 1:
                this.label = view.findViewById(2131363731);
                this.valueView = view.findViewById(2131363570);
                break;
            default:
                this.label = view.findViewById(2131363697);
                this.valueView = (MyCustomPicker) view.findViewById(2131364837);
                break;
        }
    }

    @Override
    public void bind(int i) {
        String selection;
        switch (this.viewType) {
            case 0:
                String title = ((SectionTitle) ((MarketReportFragment) this.adapter.fragment).items.get(i)).title;
                this.label.setText(title);
                MarketReportFragment fragment = (MarketReportFragment) this.adapter.fragment;
                // The picker needs a following entry, so on the last row it is always hidden (8 is
                // View.GONE).
                if (fragment.items.size() - 1 != i) {
                    int next = i + 1;
                    // The picker is shown (0 is View.VISIBLE) only when the next entry has view
                    // type 3 and is a grouped CoinListItem; the && stops before the cast when the
                    // type differs.
                    if (((IType) fragment.items.get(next)).getViewType() == 3 && ((CoinListItem) fragment.items.get(next)).grouped) {
                        ((MyCustomPicker) this.valueView).setVisibility(0);
                        CoinListItem coinListItem = (CoinListItem) fragment.items.get(next);
                        Context context = fragment.context;
                        ArrayList periods = new ArrayList();

                        // Keys come from exchangesByPeriod when showExchanges is set and from
                        // coinsByPeriod otherwise, in insertion order, so the picker follows the
                        // JSON order.
                        for (Object key : (coinListItem.showExchanges ? coinListItem.exchangesByPeriod : coinListItem.coinsByPeriod).keySet()) {
                            String period = (String) key;
                            period.getClass();

                            // Keys outside the five known periods add no label, so in that case
                            // the picker has fewer entries than the map has keys.
                            switch (period) {
                                case "24h":
                                    periods.add(context.getString(2132019001));
                                    break;
                                case "1w":
                                    periods.add(context.getString(2132018999));
                                    break;
                                case "1m":
                                    periods.add(context.getString(2132018998));
                                    break;
                                case "3m":
                                    periods.add(context.getString(2132019000));
                                    break;
                                case "1y":
                                    periods.add(context.getString(2132019002));
                                    break;
                            }
                        }

                        ((MyCustomPicker) this.valueView).setItems(periods);
                    } else {
                        ((MyCustomPicker) this.valueView).setVisibility(8);
                    }
                } else {
                    ((MyCustomPicker) this.valueView).setVisibility(8);
                }
                // The saved selection is looked up by title text, so two sections with the same
                // title share one saved period.
                selection = (String) ((MarketReportFragment) this.adapter.fragment).selections.get(title);
                // An empty or missing selection leaves the next entry's period unchanged.
                if (!TextUtils.isEmpty(selection)) {
                    setPeriod(i, selection);
                }
                ((MyCustomPicker) this.valueView).setOnSelectedListener(new PeriodSelectedListener(this, title, i, 1));
                return;
            default:
                // Rows other than titles must hold a TwoValueItem. Both amounts are multiplied by
                // the current rate, so 50 at rate 2 is shown as 100 in the fragment currency's
                // format.
                TwoValueItem twoValueItem = (TwoValueItem) ((MarketReportFragment) this.adapter.fragment).items.get(i);
                double primary = twoValueItem.primaryValue;
                MarketReportFragment reportFragment = (MarketReportFragment) this.adapter.fragment;
                this.label.setText(CurrencyFormatter.formatWithSign(Double.valueOf(reportFragment.currency.getRate() * primary), reportFragment.currency.getCurrencyModel()));
                this.valueView.setText(CurrencyFormatter.formatWithSign(Double.valueOf(((MarketReportFragment) this.adapter.fragment).currency.getRate() * twoValueItem.secondaryValue), ((MarketReportFragment) this.adapter.fragment).currency.getCurrencyModel()));
                // A tap on the whole row goes to a ClickListener built from this holder and code
                // 18.
                this.itemView.setOnClickListener(new ClickListener(this, 18));
                return;
        }
    }

    /**
     * Writes the period into the entry right after position i. If that entry is not a
     * CoinListItem, the ClassCastException is printed and nothing changes; an index past the end
     * is not caught here.
     */
    public void setPeriod(int i, String period) {
        try {
            ((CoinListItem) ((MarketReportFragment) this.adapter.fragment).items.get(i + 1)).selectedPeriod = period;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
