/*
 * A row holder that fills its LinearLayout with one inflated line for each coin or exchange in the
 * CoinListItem at the bound position, using the list stored under that item's selectedPeriod.
 * Exchange lines show rank, name and 24h volume. Coin lines show position and name, plus either
 * 24h volume (view type 6) or a converted price with a coloured percent change. Each line gets a
 * DispatchClickListener that carries its entry, with code 19 for exchanges and 20 for coins.
 */
package app.market.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.DispatchClickListener;
import app.common.CurrencyFormatter;
import adapters.ReportListAdapter;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Exchange;
import com.fenmetix.crypto.util.widgets.ColoredTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CoinListViewHolder extends ReportViewHolder {
    public final ReportListAdapter adapter;
    public final LinearLayout container;

    public CoinListViewHolder(ReportListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (LinearLayout) view;
    }

    @Override
    public void bind(int position) {
        LinearLayout linearLayout = this.container;
        // Lines from an earlier bind are removed first; otherwise a recycled holder would keep its
        // old lines above the new ones.
        linearLayout.removeAllViews();

        // The entry at this position must be a CoinListItem; any other type throws
        // ClassCastException.
        CoinListItem coinListItem = (CoinListItem) ((MarketReportFragment) this.adapter.fragment)
                .items
                .get(
                        position
                );

        boolean showExchanges = coinListItem.showExchanges;

        MarketReportFragment reportFragment =
                (MarketReportFragment) this.adapter.fragment;

        // With showExchanges set, exchangesByPeriod must not be null, because it is read without a
        // check.
        if (showExchanges) {
            ArrayList< Exchange > exchanges = new ArrayList<>();
            LinkedHashMap exchangesByPeriod =
                    coinListItem.exchangesByPeriod;

            String selectedPeriod = coinListItem.selectedPeriod;

            // If the selected period has no entry, the empty list is kept and the container stays
            // empty.
            if ( exchangesByPeriod.get( selectedPeriod ) != null ) {
                exchanges = ( ArrayList< Exchange > ) exchangesByPeriod.get( selectedPeriod);
            }

            for (int i = 0; i < exchanges.size(); i++) {
                Exchange exchange = exchanges.get( i );

                // Lines are inflated with attachToRoot false so they get the container's layout
                // params, and each one is added once, explicitly, at the end of its loop pass.
                View listItem = ( ( LayoutInflater ) this.adapter.inflater ).inflate(
                        2131558861,
                        linearLayout,
                        false
                );

                TextView line1 = listItem.findViewById( 2131363740 );
                TextView line2 = listItem.findViewById( 2131363743 );

                // Exchanges are numbered by their own rank, while coins are numbered by list
                // position.
                line1.setText( exchange.getRank() + ". " + exchange.getName() );


                // Volume is multiplied by the fragment currency's rate before formatting. For
                // example, a volume of 1000 at rate 0.9 is formatted as 900 in that currency's
                // model.
                String formatted = CurrencyFormatter.formatWithSign(
                        Double.valueOf(
                                reportFragment.currency.getRate() *
                                        exchange.getVolume24h()
                        ),
                        reportFragment.currency.getCurrencyModel()
                );

                line2.setText( formatted );






                // The listener captures this exchange, so a tap reports the entry bound to this
                // line.
                listItem.setOnClickListener(new DispatchClickListener( 19, this, exchange));
                linearLayout.addView( listItem);
            }
        }
        else {
            ArrayList< Coin > coins = new ArrayList<>();
            LinkedHashMap coinsByPeriod =
                    coinListItem.coinsByPeriod;

            String selectedPeriod = coinListItem.selectedPeriod;

            // As with exchanges, a missing period leaves the empty list and no lines.
            if ( coinsByPeriod.get( selectedPeriod ) != null ) {
                coins = ( ArrayList< Coin > ) coinsByPeriod.get( selectedPeriod );
            }

            int i = 0;

            while ( i < coins.size() ) {
                Coin coin = coins.get( i );

                View listItem = ( ( LayoutInflater ) this.adapter.inflater ).inflate(
                        2131558861,
                        linearLayout,
                        false
                );

                TextView line1 = listItem.findViewById( 2131363740 );
                TextView line2 = listItem.findViewById( 2131363743 );
                ColoredTextView change =
                        listItem.findViewById( 2131363744 );

                // Numbering starts at 1 from the list order, so the third coin reads "3. "
                // followed by its name.
                line1.setText( ( i + 1 ) + ". " + coin.getName() );


                // View type 6 shows 24h volume in place of price and hides the change view.
                if ( coinListItem.viewType == 6 ) {
                    String formatted = CurrencyFormatter.formatWithSign(
                            Double.valueOf(
                                    reportFragment.currency.getRate() *
                                            coin.getVolumeUsd24H()
                            ),
                            reportFragment.currency.getCurrencyModel()
                    );

                    line2.setText( formatted );
                    change.setVisibility(View.GONE);
                }
                else {
                    String period = coinListItem.selectedPeriod;

                    // The 24h change is the default, so any period not listed in the switch keeps
                    // it.
                    double percentChange = coin.getPercentChange24H();

                    switch ( period ) {
                        case "24h":
                            percentChange = coin.getPercentChange24H();
                            break;

                        // All four longer periods read the 7-day change; no other horizon is taken
                        // from the coin.
                        case "1w":
                        case "1m":
                        case "3m":
                        case "1y":
                            percentChange = coin.getPercentChange7D();
                            break;
                    }

                    String symbol;
                    // When the display currency's symbol equals the coin's own symbol, the price
                    // is shown in USD instead of in the coin itself.
                    if (reportFragment.currency.getCurrencySymbol().equals( coin.getSymbol() )) {
                        symbol = "USD";
                    }
                    else symbol = reportFragment.currency.getCurrencySymbol();

                    // Rate and currency model are both looked up for the chosen symbol, so the USD
                    // case uses the USD rate and format rather than the default ones.
                    String formattedAbs = CurrencyFormatter.formatWithSign(
                            Double.valueOf(
                                    coin.getPriceConverted(symbol, reportFragment.currency.getRate(symbol))
                            ),
                            reportFragment.currency.getCurrencyModel(symbol)
                    );
                    line2.setText( formattedAbs );
                    change.setVisibility(View.VISIBLE);



                    // The signed change and its text from formatPercentAbs are passed to
                    // setColoredValue together.
                    change.setColoredValue(
                            percentChange,
                            CurrencyFormatter.formatPercentAbs( percentChange, true)
                    );


                }







                // Coin lines use code 20 and exchange lines use 19, and each listener captures the
                // entry bound here.
                listItem.setOnClickListener( new DispatchClickListener(
                        20,
                        this,
                        coin)
                );

                linearLayout.addView( listItem);
                i++;
            }
        }
    }
}
