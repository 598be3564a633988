/*
 * Feeds a RecyclerView from a mixed list of IType items keyed by view type. Types 0 and 1 are news
 * articles, 2 is plain text and 3 is a section header, and one extra trailing row of type 4 is a
 * footer divider unless hideFooter is set. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder fills it from the item at that position. items and context must be set before
 * the list is laid out.
 */
package app.news2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.PortfolioHelpers;
import app.image.ImageLoader;
import app.news.ClickHandler;
import app.news.NewsActionListener;
import newsitems.HeaderItem;
import newsitems.TextItem;
import newsstyle.NewsActivityIntents;
import util.ToastUtils;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.News;

import java.util.ArrayList;
import java.util.Iterator;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList allItems;
    public Context context;
    public ClickHandler clickHandler;
    public boolean hideFooter;
    public ArrayList items;
    public NewsListener listener;

    /**
     * Returns a new list holding only the news articles (view types 0 and 1), in list order;
     * headers and text rows are skipped.
     */
    public final ArrayList getNewsItems() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            IType iType = (IType) it.next();
            if (iType.getViewType() == 0 || iType.getViewType() == 1) {
                arrayList.add((News) iType);
            }
        }
        return arrayList;
    }

    /**
     * Returns the position of the first text item (view type 2) with the given news type, counting
     * every item before it; when none matches, it returns 0, the same as a match at position 0.
     */
    public final int findIndexOfNewsType(int newsType) {
        Iterator it = this.items.iterator();
        int index = 0;
        while (it.hasNext()) {
            IType iType = (IType) it.next();
            if (iType.getViewType() == 2 && iType.getNewsType() == newsType) {
                return index;
            }
            index++;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        // The footer adds one row past the items, so five items give six rows, or five with
        // hideFooter set.
        return this.items.size() + (this.hideFooter ? 0 : 1);
    }

    @Override
    public final long getItemId(int position) {
        // The footer position equals items.size() and gets -1 like any out-of-range position;
        // items otherwise use their hashCode widened to long.
        if (position < 0 || position >= this.items.size()) {
            return -1L;
        }
        return ((IType) this.items.get(position)).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions at or beyond items.size() are the footer.
        if (position < this.items.size()) {
            return ((IType) this.items.get(position)).getViewType();
        }
        return 4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean hidden = true;
        int viewType = getItemViewType(position);
        if (viewType == 0 || viewType == 1) {
            NewsHolder newsHolder = (NewsHolder) holder;
            News news = (News) this.items.get(position);
            // getClass() throws NullPointerException on a null holder before any field is touched;
            // the same call appears in each branch.
            newsHolder.getClass();
            String imageUrl = news.getImageUrl();
            Context context = this.context;
            // 6 dp, converted to pixels for this context, is passed to the loader along with the
            // image URL and the target view.
            ImageLoader.loadWithPlaceholder(imageUrl, null, newsHolder.imageView, ToastUtils.dpToPx(context, 6), null);
            newsHolder.titleView.setText(news.getTitle());
            newsHolder.timeView.setText(news.getPostTime());
            newsHolder.sourceView.setText(news.getSource());
            // Each label is its string resource followed by a colon.
            String string = context.getString(R.string.news_bullish);
            newsHolder.bullishLabel.setText(string + ":");
            String string2 = context.getString(R.string.news_bearish);
            newsHolder.bearishLabel.setText(string2 + ":");
            newsHolder.bullishCount.setText(String.valueOf(news.getBullishValue()));
            newsHolder.bearishCount.setText(String.valueOf(news.getBearishValue()));
            // Counts are highlighted according to the item's voted flags.
            NewsActivityIntents.highlightBullish(context, newsHolder.bullishCount, news.isBullishVoted());
            NewsActivityIntents.highlightBearish(context, newsHolder.bearishCount, news.isBearishVoted());
            // One listener object serves the whole row, both labels, both counts and the menu
            // icon. listener is cast to NewsActionListener here, so it must implement that
            // interface or binding throws ClassCastException.
            NewsClickListener newsClickListener = new NewsClickListener((NewsActionListener) this.listener, news, position, 1);
            newsHolder.itemView.setOnClickListener(newsClickListener);
            newsHolder.bullishLabel.setOnClickListener(newsClickListener);
            newsHolder.bullishCount.setOnClickListener(newsClickListener);
            newsHolder.bearishLabel.setOnClickListener(newsClickListener);
            newsHolder.bearishCount.setOnClickListener(newsClickListener);
            newsHolder.menuIcon.setOnClickListener(newsClickListener);
            return;
        }
        if (viewType == 2) {
            TextHolder textHolder = (TextHolder) holder;
            TextItem textItem = (TextItem) this.items.get(position);
            textHolder.getClass();
            textHolder.textView.setText(textItem.text);
            return;
        }
        if (viewType != 3) {
            if (viewType != 4) {
                return;
            }
            DividerHolder dividerHolder = (DividerHolder) holder;
            // The divider shows (VISIBLE, 0) only when there are items and the footer is enabled;
            // an empty list hides it with GONE (8).
            if (!this.items.isEmpty() && !this.hideFooter) {
                hidden = false;
            }
            dividerHolder.getClass();
            dividerHolder.dividerView.setVisibility(hidden ? 8 : 0);
            return;
        }
        HeaderHolder headerHolder = (HeaderHolder) holder;
        HeaderItem headerItem = (HeaderItem) this.items.get(position);
        headerHolder.getClass();
        headerHolder.titleView.setText(headerItem.title);
        // showArrowIcon hides the title with GONE and shows the divider; otherwise the title shows
        // and the divider is INVISIBLE (4), still taking its space.
        headerHolder.titleView.setVisibility(headerItem.showArrowIcon ? 8 : 0);
        View view = headerHolder.dividerView;
        int visibility = 4;
        if (headerItem.showArrowIcon) {
            visibility = 0;
        }
        view.setVisibility(visibility);
        // Header clicks carry the header item and its position to clickHandler.
        headerHolder.itemView.setOnClickListener(new NewsClickListener(headerItem, this.clickHandler, position, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 4 and any other unmatched type fall through to the group_divider layout.
        if (viewType == 2) {
            View view = PortfolioHelpers.inflateView(viewGroup, R.layout.item_news_text, viewGroup, false);
            TextHolder textHolder = new TextHolder(view);
            // The inflated root itself is the text view, so item_news_text must have a TextView
            // root.
            textHolder.textView = (TextView) view;
            return textHolder;
        }
        if (viewType == 0) {
            View view = PortfolioHelpers.inflateView(viewGroup, R.layout.item_news_cs, viewGroup, false);
            return new NewsHolder(view);
        }
        if (viewType == 1) {
            View view = PortfolioHelpers.inflateView(viewGroup, R.layout.item_news_rss, viewGroup, false);
            return new NewsHolder(view);
        }
        if (viewType == 3) {
            View view = PortfolioHelpers.inflateView(viewGroup, R.layout.item_news_title, viewGroup, false);
            HeaderHolder headerHolder = new HeaderHolder(view);
            headerHolder.dividerView = view.findViewById(R.id.divider);
            headerHolder.titleView = (TextView) view.findViewById(R.id.header_title);
            return headerHolder;
        }
        View view = PortfolioHelpers.inflateView(viewGroup, R.layout.group_divider, viewGroup, false);
        return new DividerHolder(view);
    }
}
