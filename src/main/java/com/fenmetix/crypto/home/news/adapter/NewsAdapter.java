/*
 * Shows a news feed in a RecyclerView as one list of typed rows: news items in two sizes, section
 * headers, per-section "load more" rows and a progress footer. setNewsFeedData flattens a list of
 * feeds into those rows and records each feed's type in order, which getNewsTypePosition and
 * getSectionPositionByType later use to map between rows and sections. Each row's getViewType
 * picks its holder in onCreateViewHolder and its cast in onBindViewHolder, so a row's view type
 * must match its class. Clicks go back through the two listener interfaces with the row's position
 * read at click time.
 */
package com.fenmetix.crypto.home.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.news.NewsUtil;
import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore;
import com.fenmetix.crypto.home.news.adapter.model.NewsType;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models_kt.NewsFeed;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.picasso.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by the rows' getViewType; the footer id is private because no row
     * carries it, and getItemViewType gives it only to the position just past the last row.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_NEWS_LARGE = 1;
    public static final int TYPE_NEWS_TYPE = 2;
    public static final int TYPE_LOAD_MORE = 3;
    private static final int TYPE_FOOTER_PROGRESS = 4;

    /**
     * Feed types in the order of the feeds last passed to setNewsFeedData; an entry's index is
     * that section's ordinal.
     */
    private ArrayList<Integer> mNewsTypes = new ArrayList<>();

    private ArrayList<IType> mItems = new ArrayList<>();
    private OnClickListener mOnClickListener;
    private OnLoadMoreClickListener mOnLoadMoreClickListener;
    /**
     * Starts true, so no footer row exists until setLoadEnd(false) is called.
     */
    private boolean mLoadEnd = true;
    private Context mContext;

    public interface OnLoadMoreClickListener {
        void onClick(NewsLoadMore item, int position);
    }

    public interface OnClickListener {

        void onItemClick(News news);

        void onReactionClick(News newsItem, int position, News.Reaction reaction);

        void onShareClick(News news);
    }

    public NewsAdapter(Context context, OnClickListener onClickListener, OnLoadMoreClickListener onLoadMoreClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        this.mOnLoadMoreClickListener = onLoadMoreClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 rows and loading not ended, getItemCount is 6 and position 5 yields the footer
        // type.
        if (position < mItems.size()) {
            return mItems.get(position).getViewType();
        } else {
            return TYPE_FOOTER_PROGRESS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // NEWS and NEWS_LARGE share one holder and differ only in layout; any other id throws.
        switch (viewType) {
            case TYPE_NEWS:
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
            case TYPE_NEWS_LARGE:
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_large, parent, false));
            case TYPE_NEWS_TYPE:
                return new NewsTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_section_title, parent, false));
            case TYPE_LOAD_MORE:
                return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_load_more, parent, false));
            case TYPE_FOOTER_PROGRESS:
                return new FooterProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_progress, parent, false));
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_NEWS:
            case TYPE_NEWS_LARGE:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                // The cast holds because only News rows report these two view types.
                newsViewHolder.bindNews(mContext, (News) mItems.get(position), position, mOnClickListener);
                break;

            case TYPE_NEWS_TYPE:
                NewsTypeHolder newsTypeHolder = (NewsTypeHolder) holder;
                newsTypeHolder.bindSectionTitle((NewsType) mItems.get(position));

                break;
            case TYPE_LOAD_MORE:
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.bindLoadMore((NewsLoadMore) mItems.get(position), position, mOnLoadMoreClickListener);

                break;
            case TYPE_FOOTER_PROGRESS:
                FooterProgressHolder footerProgressHolder = (FooterProgressHolder) holder;
                // The footer exists only while mLoadEnd is false, so in practice it hides only
                // when there are no rows yet.
                footerProgressHolder.bind(mItems.isEmpty() || mLoadEnd);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the progress footer while more pages may follow.
        return mItems.size() + (mLoadEnd ? 0 : 1);
    }

    /**
     * position may run from 0 to the current row count; only the inserted range is notified.
     */
    public void addNews(int position, List<? extends News> news) {
        mItems.addAll(position, news);
        notifyItemRangeInserted(position, news.size());
    }


    public void addNews(List<? extends News> news) {
        // Appends after the last row, which keeps the footer below the new items.
        addNews(mItems.size(), news);
    }

    public void remove(IType removeItem) {
        // The row's position is looked up by equality before removal so the same index can be
        // notified.
        int position = mItems.indexOf(removeItem);
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // Does not notify; the caller has to notify after refilling.
        mItems.clear();
    }

    /**
     * Replaces every row with plain news and refreshes everything; the recorded feed types are
     * left as they were.
     */
    public void setNews(List<News> news) {
        mItems.clear();
        mItems.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * The list must hold at least one feed, because the last one decides the footer. With feeds A,
     * B and C that can all load more, the rows are A's posts, "more A", header B, B's posts, "more
     * B", header C, C's posts, then the footer. The first feed gets no header and the last gets no
     * load-more row, its further pages coming through the footer instead.
     */
    public void setNewsFeedData(List<NewsFeed> newsFeeds) {
        mItems.clear();
        mNewsTypes.clear();

        for (int i = 0; i < newsFeeds.size(); i++) {
            NewsFeed newsFeed = newsFeeds.get(i);
            int type = newsFeed.getType();
            mNewsTypes.add(newsFeed.getType());
            if (i != 0) {
                mItems.add(new NewsType(newsFeed.getTitle(), type));
            }

            mItems.addAll(newsFeed.getPosts());

            if (i != newsFeeds.size() - 1 && newsFeed.isLoadMoreAvailable()) {
                String title = mContext.getString(R.string.label_more_news, newsFeed.getTitle());
                mItems.add(new NewsLoadMore(title, type));
            }
        }

        NewsFeed last = newsFeeds.get(newsFeeds.size() - 1);
        // When the last feed can load more this sets loading as not ended, which adds the footer
        // row counted by getItemCount.
        setLoadEnd(!last.isLoadMoreAvailable());

        notifyDataSetChanged();
    }

    /**
     * The rows themselves, for a caller that fills them and notifies (the new home's top news).
     */
    public ArrayList<IType> getItems() {
        return mItems;
    }

    public void setLoadEnd(boolean loadEnd) {
        this.mLoadEnd = loadEnd;
    }

    public List<News> getNews() {
        // Keeps only rows whose view type marks them as news, dropping headers and load-more rows.
        List<News> news = new ArrayList<>();
        for (IType item : mItems) {
            if (item.getViewType() == TYPE_NEWS || item.getViewType() == TYPE_NEWS_LARGE) {
                news.add(((News) item));
            }
        }
        return news;
    }

    public int getNewsTypePosition(int position) {
        // Gives the ordinal of the row's section among the feeds, or -1 if its type was not
        // recorded; position must point at a row, not at the footer.
        return mNewsTypes.indexOf(mItems.get(position).getNewsType());
    }

    /**
     * Returns the header row for the given section type. The first section has no header, so its
     * type is never found, and 0, the top of the list where that section starts, is returned
     * instead.
     */
    public int getSectionPositionByType(int type) {
        for (int i = 0; i < mItems.size(); i++) {
            IType item = mItems.get(i);
            if (item.getViewType() == TYPE_NEWS_TYPE && item.getNewsType() == type) {
                return i;
            }
        }
        return 0;
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImg;
        private TextView titleLabel;
        private TextView dateLabel;
        private TextView sourceLabel;
        private TextView bullishLabel;
        private TextView bullishValueLabel;
        private TextView bearishLabel;
        private TextView bearishValueLabel;
        private ImageView shareImg;

        NewsViewHolder(View view) {
            super(view);
            iconImg = view.findViewById(R.id.img_news_icon);
            titleLabel = view.findViewById(R.id.label_news_title);
            dateLabel = view.findViewById(R.id.label_news_date);
            sourceLabel = view.findViewById(R.id.label_news_source);
            bullishLabel = view.findViewById(R.id.label_bullish);
            bullishValueLabel = view.findViewById(R.id.label_bullish_value);
            bearishLabel = view.findViewById(R.id.label_bearish);
            bearishValueLabel = view.findViewById(R.id.label_bearish_value);
            shareImg = view.findViewById(R.id.img_share_icon);
        }

        void bindNews(Context context, News newsItem, int position, OnClickListener listener) {
            // Loads the image center-cropped with 6 dp rounded corners.
            PicassoUtil.loadOfflineCenterCrop(newsItem.getImageUrl(), new RoundedCornersTransformation(Utils.dpToPx(context, 6), 0), iconImg);
            titleLabel.setText(newsItem.getTitle());
            dateLabel.setText(newsItem.getPostTime());
            sourceLabel.setText(newsItem.getSource());
            bullishLabel.setText(context.getString(R.string.bullish).concat(":"));
            bearishLabel.setText(context.getString(R.string.bearish).concat(":"));

            bullishValueLabel.setText(String.valueOf(newsItem.getBullishValue()));
            bearishValueLabel.setText(String.valueOf(newsItem.getBearishValue()));

            // Vote highlighting on the counts comes from the row's voted flags.
            NewsUtil.INSTANCE.bullishVoted(context, bullishValueLabel, newsItem.isBullishVoted());
            NewsUtil.INSTANCE.bearishVoted(context, bearishValueLabel, newsItem.isBearishVoted());

            // One listener for all clickable children, dispatched on view id. The position is
            // read at click time so it follows inserts or removals made since the bind.
            View.OnClickListener onClickListener = v -> {
                int currentPosition = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.item_news:
                        // Reached from the row itself only when the layout's root view has this
                        // id.
                        listener.onItemClick(newsItem);
                        break;
                    case R.id.label_bullish:
                    case R.id.label_bullish_value:
                        // A row that has left the adapter has no position, so its reaction click
                        // is dropped; item and share clicks need no position and still go through.
                        if (currentPosition == RecyclerView.NO_POSITION) break;
                        listener.onReactionClick(newsItem, currentPosition, News.Reaction.BULLISH);
                        break;
                    case R.id.label_bearish:
                    case R.id.label_bearish_value:
                        if (currentPosition == RecyclerView.NO_POSITION) break;
                        listener.onReactionClick(newsItem, currentPosition, News.Reaction.BEARISH);
                        break;
                    case R.id.img_share_icon:
                        listener.onShareClick(newsItem);
                }
            };

            // Listeners are set again on every bind so a recycled holder reports the news it now
            // shows, not an earlier one.
            itemView.setOnClickListener(onClickListener);
            bullishLabel.setOnClickListener(onClickListener);
            bullishValueLabel.setOnClickListener(onClickListener);
            bearishLabel.setOnClickListener(onClickListener);
            bearishValueLabel.setOnClickListener(onClickListener);
            shareImg.setOnClickListener(onClickListener);
        }
    }

    private class NewsTypeHolder extends RecyclerView.ViewHolder {

        private TextView header;

        NewsTypeHolder(View view) {
            super(view);
            // The layout's root view must itself be a TextView.
            header = ((TextView) view);
        }

        void bindSectionTitle(NewsType newsType) {
            header.setText(newsType.getTitle());
        }
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {

        private ProgressBar progress;
        private TextView moreLabel;

        LoadMoreHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress_bar);
            moreLabel = view.findViewById(R.id.label_more_news);
        }

        void bindLoadMore(NewsLoadMore newsType, int position, OnLoadMoreClickListener listener) {
            moreLabel.setText(newsType.getTitle());
            // Either the label or the spinner is visible, depending on the row's loading flag.
            moreLabel.setVisibility(newsType.isLoading() ? View.GONE : View.VISIBLE);
            progress.setVisibility(newsType.isLoading() ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(view -> {
                int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                // The flag is set on the row model only, so the spinner appears only after that
                // position is bound again.
                newsType.setLoading(true);
                listener.onClick(newsType, currentPosition);
            });
        }
    }

    private class FooterProgressHolder extends RecyclerView.ViewHolder {

        private ProgressBar progress;

        FooterProgressHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress_bar);
        }

        void bind(boolean hide) {
            progress.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

}
