/*
 * Recycler adapter for a currency calculator list. It keeps a list of coins, one typed amount and
 * an optional base coin. Each row shows the amount turned from the base coin into that row's coin
 * through their USD prices. CoinViewHolder wires each row's input to listeners. isUpdating is set
 * around programmatic text changes, and focusedPosition decides which row's field takes focus
 * again after a rebind.
 */
package app.coinlist;

import app.alerts.volume.FieldTextWatcher;
import app.currency.CurrencyFormatter;
import app.format.PortfolioHelpers;
import app.holders.NumberFormats;
import app.markdown.MarkdownParserConfig;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Coin;

import java.util.ArrayList;
import java.util.Locale;

public final class CoinAdapter extends RecyclerView.Adapter {

    public final ArrayList coins = new ArrayList();

    public final MarkdownParserConfig config;

    /**
     * Raw text of the amount in base-coin units, with "0" as the default and the value for no
     * entry.
     */
    public String amount;

    /**
     * Adapter position whose amount field takes focus when rebound, and -1 means no row.
     */
    public int focusedPosition;

    /**
     * True only while onBindViewHolder is setting the field text, so a reader of the flag can tell
     * those edits from typing.
     */
    public boolean isUpdating;

    /**
     * While null, the conversion factor is 0 and every row shows zero.
     */
    public Coin baseCoin;

    public final FieldTextWatcher textWatcher;

    public CoinAdapter(MarkdownParserConfig config) {
        this.config = config;
        this.amount = "0";
        this.focusedPosition = -1;
        this.textWatcher = new FieldTextWatcher(this, 8);
    }

    public final void addCoin(Coin coin) {
        if (coin != null) {
            // A coin whose name is already listed updates that entry's USD price, and the new coin
            // is still appended after the loop.
            for (int i = 0; i < this.coins.size(); i++) {
                if (coin.getName().equals(((Coin) this.coins.get(i)).getName())) {
                    ((Coin) this.coins.get(i)).setPriceUsd(coin.getPriceUsd());
                }
            }
            this.coins.add(coin);
            // Only the appended last position is announced, so rows whose price was updated above
            // are not redrawn by this call.
            super.notifyItemInserted(this.coins.size() - 1);
        }
    }

    @Override
    public final int getItemCount() {
        return this.coins.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CoinViewHolder viewHolder = (CoinViewHolder) holder;
        Coin coin = (Coin) this.coins.get(i);
        // An empty entry or a lone decimal point is stored back as "0" before parsing.
        if (TextUtils.isEmpty(this.amount) || ".".equals(this.amount)) {
            this.amount = "0";
        }
        Coin.loadIconInto(coin, viewHolder.iconView1);
        viewHolder.name1.setText(coin.getName());
        double priceUsd = coin.getPriceUsd();
        // Amount times base price, divided by this row's price. For example, an amount of "2", a
        // base price of 100 and a row price of 50 give 2 × 100 / 50 = 4.
        double convertedAmount = (CurrencyFormatter.parseAmount(this.amount) * (this.baseCoin == null ? 0.0d : this.baseCoin.getPriceUsd())) / priceUsd;
        this.isUpdating = true;
        String formatCurrency = NumberFormats.formatCurrency(convertedAmount, coin.getSymbol(), Locale.getDefault());
        EditText editText = viewHolder.amountInput1;
        editText.setText(formatCurrency);
        // With a zero amount the formatted text is replaced by an empty field, so the row shows
        // its hint instead of a formatted zero.
        if ("0".equals(this.amount)) {
            editText.setText("");
        }
        this.isUpdating = false;
        // Focus is asked for again after the text changes so that rebinding the focused row keeps
        // the cursor there.
        if (this.focusedPosition == i) {
            editText.requestFocus();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the calculator row layout and wraps it in a CoinViewHolder tied to this
        // adapter.
        View inflate = PortfolioHelpers.inflateView(viewGroup, R.layout.list_item_calculator, viewGroup, false);
        return new CoinViewHolder(this, inflate);
    }
}
