/*
 * Pages a coin's news feed from the server and shows each item as an inflated row appended to a
 * LinearLayout, for the news tabs of the coin details screen. Subclasses set the container,
 * progress bar and item layout, then decide through getData when loadNews runs. loadNews asks for
 * up to 15 items older than the cursor mLastNewsDate, parses the JSON array, appends rows through
 * addNewsItems and moves the cursor to the oldest feed date on the page. Row clicks go through
 * mOnClickListener, which opens the web view, shares, or sends a reaction. A reaction changes the
 * News object and redraws its row at once, without waiting for the server.
 */
package com.fenmetix.crypto.coin_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.news.NewsUtil;
import com.fenmetix.crypto.home.news.adapter.NewsAdapter;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.picasso.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCoinNewsFragment extends BaseCoinDetailsFragment {

    public static final String TAG = BaseCoinNewsFragment.class.getCanonicalName();
    /**
     * Read from the "KEY_COIN" argument in onCreate; loadNews calls coin.getIdentifier(), so it
     * must be set before any load starts.
     */
    protected Coin coin;
    /**
     * Set by the subclass before the first load; the layout must contain every view id that
     * setData looks up.
     */
    int itemLayoutId;
    LinearLayout newsContainer;
    ProgressBar progressBar;
    /**
     * Id of an item to open in the web view once it shows up in a loaded page; cleared after the
     * first parsed page, so only that page can open it.
     */
    String teamNewsId;

    /**
     * Paging cursor sent with each request; 0 means no page has been parsed yet.
     */
    private long mLastNewsDate = 0;
    private boolean mAllowDownloadItems = true;
    /**
     * Every item added so far, in row order; handed to NewsUtil.openWebView along with the item
     * that was tapped.
     */
    private ArrayList<News> mNewsList = new ArrayList<>();
    /**
     * Set once a page comes back shorter than 15 items, which stops loadNews;
     * CoinTeamUpdatesFragment also sets it to stop showing its empty message twice.
     */
    boolean reachedEnd = false;

    /**
     * Row index equals child index because each row is appended before setData is called with
     * getChildCount() - 1; this holds only while the container has no other children.
     */
    private void addNewsItems(ArrayList<News> newsList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final News news : newsList) {
            // Inflated with no parent, so addView gives the row the container's default layout
            // params.
            View newsView = inflater.inflate(itemLayoutId, null, false);
            newsContainer.addView(newsView);
            setData(news, newsContainer.getChildCount() - 1);
        }
        mNewsList.addAll(newsList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            coin = getArguments().getParcelable("KEY_COIN");
        }
    }

    private void openWebView(News news) {
        // Skips the open when the fragment has no activity, for example when a late network
        // response arrives after it is detached.
        if (!isDetached() && getActivity() != null) {
            NewsUtil.INSTANCE.openWebView(mContext, news, mNewsList);
        }
    }

    /**
     * The request is started first, but updateReactions and setData at the end of this method
     * redraw the row right away, without waiting for a response.
     */
    private void sendReaction(final News news,
                              final int position,
                              final News.Reaction reactionType) {

        RequestManager.getInstance().sendNewsReaction(news, reactionType.getReactionId(), new RequestManager.OnStringResponse() {
            @Override
            public void onError(String message) {
                Utils.showServerError(mContext, message);
                // On error, updateReactions is called a second time with the same reaction and the
                // row is redrawn, so the row shows whatever state that second call leaves.
                news.updateReactions(reactionType);
                setData(news, position);
            }

            @Override
            public void onResponse(String response) {
                AnalyticsUtil.trackNewsReacted(reactionType);
            }
        });

        news.updateReactions(reactionType);
        setData(news, position);
    }

    /**
     * position is the row's child index in newsContainer; the listeners capture it, which stays
     * valid because rows are only ever appended.
     */
    private void setData(final News news, final int position) {
        final View newsView = newsContainer.getChildAt(position);

        ImageView imageView = newsView.findViewById(R.id.img_news_icon);
        TextView titleTextView = newsView.findViewById(R.id.label_news_title);
        TextView dateTextView = newsView.findViewById(R.id.label_news_date);
        TextView sourceTextView = newsView.findViewById(R.id.label_news_source);
        TextView bullishTextView = newsView.findViewById(R.id.label_bullish);
        TextView bullishValueTextView = newsView.findViewById(R.id.label_bullish_value);
        TextView bearishTextView = newsView.findViewById(R.id.label_bearish);
        TextView bearishValueTextView = newsView.findViewById(R.id.label_bearish_value);
        ImageView shareImageView = newsView.findViewById(R.id.img_share_icon);

        PicassoUtil.loadOfflineCenterCrop(news.getImageUrl(),
                new RoundedCornersTransformation(Utils.dpToPx(mContext, 6), 0),
                imageView);
        titleTextView.setText(news.getTitle());
        dateTextView.setText(news.getPostTime());
        sourceTextView.setText(news.getSource());
        bullishTextView.setText(mContext.getString(R.string.bullish).concat(":"));
        bearishTextView.setText(mContext.getString(R.string.bearish).concat(":"));
        bullishValueTextView.setText(String.valueOf(news.getBullishValue()));
        bearishValueTextView.setText(String.valueOf(news.getBearishValue()));
        NewsUtil.INSTANCE.bullishVoted(mContext, bullishValueTextView, news.isBullishVoted());
        NewsUtil.INSTANCE.bearishVoted(mContext, bearishValueTextView, news.isBearishVoted());

        // One listener serves all clickable views and dispatches on view id; the row's root must
        // carry the item_news id, or tapping the row body matches no case.
        View.OnClickListener listener = (view) -> {
            switch (view.getId()) {
                case R.id.item_news:
                    mOnClickListener.onItemClick(news);
                    break;
                case R.id.label_bullish:
                case R.id.label_bullish_value:
                    mOnClickListener.onReactionClick(news, position, News.Reaction.BULLISH);
                    break;
                case R.id.label_bearish:
                case R.id.label_bearish_value:
                    mOnClickListener.onReactionClick(news, position, News.Reaction.BEARISH);
                    break;
                case R.id.img_share_icon:
                    mOnClickListener.onShareClick(news);
                    break;
            }
        };

        newsView.setOnClickListener(listener);
        bullishTextView.setOnClickListener(listener);
        bullishValueTextView.setOnClickListener(listener);
        bearishTextView.setOnClickListener(listener);
        bearishValueTextView.setOnClickListener(listener);
        shareImageView.setOnClickListener(listener);
    }

    /**
     * Sends row clicks to the fragment's own open, share and reaction handlers.
     */
    private NewsAdapter.OnClickListener mOnClickListener = new NewsAdapter.OnClickListener() {

        @Override
        public void onItemClick(News news) {
            openWebView(news);
        }

        @Override
        public void onShareClick(News news) {
            NewsUtil.INSTANCE.share(mContext, news);
        }

        @Override
        public void onReactionClick(News news, int position, News.Reaction reaction) {
            sendReaction(news, position, reaction);
        }
    };

    /**
     * Subclass hook that decides whether and how the next page is loaded.
     */
    abstract protected void getData();

    public void loadNews(String newsType) {
        // Only one request runs at a time. The flag is set again on error, on a parsed response,
        // and on a JSONException, which also restores the previous cursor.
        if (mAllowDownloadItems && !reachedEnd) {
            mAllowDownloadItems = false;
            // newsType is sent as is (the subclasses pass "all" or "team"), together with the
            // cursor and a page size of 15.
            RequestManager.getInstance().getCoinNews(coin.getIdentifier(), newsType, mLastNewsDate, 15, new RequestManager.OnStringResponse() {
                @Override
                public void onError(String message) {
                    AppLog.d(TAG, "Error News:" + message);
                    mAllowDownloadItems = true;
                }

                @Override
                public void onResponse(String response) {
                    // Kept so a response that fails to parse leaves the cursor where it was.
                    final long previousLastNewsDate = mLastNewsDate;
                    try {
                        // Reset so the loop below takes the cursor from this page only; for feed
                        // dates 300, 200 and 100 it ends at 100. An empty page leaves it at 0, but
                        // that page also sets reachedEnd, so no further request is made.
                        if (mLastNewsDate != 0) {
                            mLastNewsDate = 0;
                        }
                        ArrayList<News> newsList = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(response);
                        News selectedNews = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            News news = new News();
                            news.parseJson(obj);
                            newsList.add(news);
                            // keep the oldest feed date, it is sent with the next page request
                            if (mLastNewsDate == 0) {
                                mLastNewsDate = news.getFeedDate();
                            } else {
                                // newsDate.getTime() equals mLastNewsDate, so this check keeps the
                                // smaller of the two values.
                                Date newsDate = new Date(mLastNewsDate);
                                if (news.getFeedDate() < newsDate.getTime()) {
                                    mLastNewsDate = news.getFeedDate();
                                }
                            }
                            // While teamNewsId is null, equals returns false and no item is
                            // selected.
                            if (news.getId().equals(teamNewsId)) {
                                selectedNews = news;
                            }
                        }

                        // a page shorter than the requested size means there is nothing more to load
                        if (newsList.size() < 15) {
                            // With no more pages, the spinner at the bottom of the list is hidden
                            // for good.
                            progressBar.setVisibility(View.GONE);
                            reachedEnd = true;
                        }
                        // Cleared before the rows are added, so another scroll can ask for the
                        // next page right away.
                        mAllowDownloadItems = true;
                        addNewsItems(newsList);
                        if (selectedNews != null) {
                            // Opened after addNewsItems, so mNewsList already holds the selected
                            // item when it is passed to the web view.
                            openWebView(selectedNews);
                        }
                        teamNewsId = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Items parsed before the bad element are dropped and no rows are added;
                        // the same page is asked for again on the next load.
                        mLastNewsDate = previousLastNewsDate;
                        mAllowDownloadItems = true;
                    }
                }
            });
        }
    }

}
