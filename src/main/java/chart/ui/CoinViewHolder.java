/*
 * Holds the views of one coin row, looked up once by id when the holder is built, so binding code
 * reads fields instead of searching the row again. It also keeps the ExchangeCacheStore it was
 * created with.
 */
package chart.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holders.ExchangeCacheStore;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ColoredTextView;

public final class CoinViewHolder extends RecyclerView.ViewHolder {
    public final ColoredTextView changeText;
    public final ImageView arrowImage;
    public final ImageView iconImage;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView volumeText;
    /**
     * The ExchangeCacheStore passed in at construction; the holder does not create or replace it.
     */
    public final ExchangeCacheStore adapter;

    public CoinViewHolder(ExchangeCacheStore cacheAdapter, View view) {
        // RecyclerView.ViewHolder rejects a null itemView with IllegalArgumentException, so the
        // row view must be inflated before this constructor runs.
        super(view);

        this.adapter = cacheAdapter;
        this.nameText = (TextView) view.findViewById(R.id.txt_coin_name);
        this.iconImage = (ImageView) view.findViewById(R.id.imv_coin_icon);
        this.priceText = (TextView) view.findViewById(R.id.txt_coin_price);
        // The row layout must use ColoredTextView for this id or the cast throws
        // ClassCastException; an id missing from the layout leaves the field null.
        this.changeText = (ColoredTextView) view.findViewById(R.id.txt_coin_change_percentage);
        this.volumeText = (TextView) view.findViewById(R.id.txt_volume);
        this.arrowImage = (ImageView) view.findViewById(R.id.imv_arrow);
    }
}
