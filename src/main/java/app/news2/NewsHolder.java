/*
 * Caches the nine child views of a news row, found by id once at construction so each bind reuses
 * them.
 */
package app.news2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public final class NewsHolder extends RecyclerView.ViewHolder {

    public final TextView bearishCount;
    public final TextView bearishLabel;
    public final TextView bullishCount;
    public final TextView bullishLabel;
    public final ImageView imageView;
    /**
     * Shares the row's single click listener with the counts and labels.
     */
    public final ImageView menuIcon;
    public final TextView sourceView;
    public final TextView timeView;
    public final TextView titleView;

    /**
     * NewsAdapter builds this holder for both item_news_cs and item_news_rss, so each of those
     * layouts needs every id looked up here; an absent id leaves its field null.
     */
    public NewsHolder(View view) {
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.sourceView = (TextView) view.findViewById(R.id.source);
        this.bullishLabel = (TextView) view.findViewById(R.id.bullish_desc);
        this.bullishCount = (TextView) view.findViewById(R.id.bullish_count);
        this.bearishLabel = (TextView) view.findViewById(R.id.bearish_desc);
        this.bearishCount = (TextView) view.findViewById(R.id.bearish_count);
        this.menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
    }
}
