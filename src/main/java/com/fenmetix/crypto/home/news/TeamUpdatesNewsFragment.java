/*
 * Shows team-update news as a paged, pull-to-refresh list whose rows carry reactions, comments, an
 * optional embedded video and a link into a web-view reader. Each load goes through getNews, which
 * picks a search, filtered or plain request. Every response lands in handleResponse, which appends
 * items to the inherited channels list and moves the page cursor back to the oldest non-featured
 * post time. The inherited hasMore flag guards against overlapping loads: it is cleared before a
 * request and set again on error or after a response. Filter changes and refreshes must clear
 * channels and reset page to 0 before fetching, or new items would be appended after stale ones.
 */
package com.fenmetix.crypto.home.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.coin_details.comments.CommentsActivity;
import com.fenmetix.crypto.models.Channel;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamUpdatesNewsFragment extends BaseNewsFragment {

    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TeamNewsAdapter mAdapter;
    private View mCouldNotLoadDataLayout;

    /**
     * One listener is shared by every clickable view in every row and reads the row index from the
     * view tag that bindHolder sets. A click on the row itself opens the reader only while the
     * index is still inside channels. A favourite click flips the icon's selected state at once
     * and then sends the reaction. Bullish and bearish each have three targets (label, value,
     * arrow) that send the same reaction.
     */
    private View.OnClickListener mReactionsClickListener = v -> {
        int position = (int) v.getTag();
        if (v.getId() == R.id.item_team_updates_news) {
            if (channels.size() > position) {
                openWebView(channels.get(position));
            }
            return;
        }
        switch (v.getId()) {
            case R.id.action_comments_icon_news:
                startActivity(CommentsActivity.createIntent(context,
                        channels.get(position).getPinnedForCoin()));
                break;
            case R.id.action_fragment_news_favourite:
                v.setSelected(!v.isSelected());
                sendReaction(position, Channel.Reactions.favourite.reactionId);
                break;
            case R.id.label_fragment_news_bullish:
            case R.id.label_fragment_news_bullish_value:
            case R.id.image_fragment_news_bullish_arrow:
                sendReaction(position, Channel.Reactions.bullish.reactionId);
                break;
            case R.id.label_fragment_news_bearish:
            case R.id.label_fragment_news_bearish_value:
            case R.id.image_fragment_news_bearish_arrow:
                sendReaction(position, Channel.Reactions.bearish.reactionId);
                break;
        }
    };

    /**
     * Plain, unfiltered request for 20 items starting at the page cursor. It clears hasMore
     * itself, so a second load can't start until this one ends. On error the progress bar is
     * hidden and hasMore is restored, so scrolling can retry.
     */
    private void getData(OnNewsLoadListener listener) {
        mProgressBar.setVisibility(View.VISIBLE);
        hasMore = false;
        RequestManager.getInstance().getTeamUpdateNews(20, page, new RequestManager.OnStringResponse() {
            @Override
            public void onError(@Nullable String error) {
                mProgressBar.setVisibility(View.GONE);
                hasMore = true;
                if (listener != null) {
                    listener.onLoad(false);
                }
            }

            @Override
            public void onResponse(@Nullable String response) {
                // Success is reported as soon as a response arrives, before parsing, so the
                // listener gets true even if handleResponse later fails on malformed JSON.
                if (listener != null) {
                    listener.onLoad(true);
                }
                handleResponse(response);
            }
        });
    }

    /**
     * Maps the current filter to the tag string the filtered request expects; the saved filter is
     * sent as "favorite", and all or any unmatched value gives an empty tag.
     */
    private String getFilterTag() {
        switch (newsFilter) {
            case all:
                return "";
            case bullish:
                return "bullish";
            case bearish:
                return "bearish";
            case media:
                return "media";
            case portfolio:
                return "portfolio";
            case saved:
                return "favorite";
            default:
                return "";
        }
    }

    /**
     * Same flow as getData but sends the filter tag. Unlike getData it does not clear hasMore;
     * callers such as the scroll listener do that before calling.
     */
    private void getFilteredNews(OnNewsLoadListener listener) {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestManager.getInstance().getTeamUpdateNewsByFilter(getFilterTag(), 20, page, new RequestManager.OnStringResponse() {

            @Override
            public void onError(String error) {
                mProgressBar.setVisibility(View.GONE);
                hasMore = true;
                if (listener != null) {
                    listener.onLoad(false);
                }
            }

            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onLoad(true);
                }
                handleResponse(response);
            }
        });
    }

    /**
     * A non-empty search query takes priority over any filter; only with no query does the filter
     * choose between the filtered and the plain request.
     */
    private void getNews(OnNewsLoadListener listener) {
        if (TextUtils.isEmpty(searchQuery)) {
            if (newsFilter != NewsFragment.NewsFilter.all) {
                getFilteredNews(listener);
            } else {
                getData(listener);
            }
        } else {
            searchNews(listener);
        }
    }

    @Override
    public void getNews() {
        getNews(null);
    }

    /**
     * Appends each parsed item to channels and keeps page at the smallest post time among
     * non-featured items, so the next request continues below the oldest regular post. Example:
     * page 0 and items with times 500 (featured), 300 and 400. The featured item falls to the else
     * branch, where new Date(0).getTime() is 0 and 500 < 0 fails. Then 300 sets page to 300, and
     * 400 is not smaller. The result is page 300.
     */
    private void handleResponse(String response) {
        try {
            JSONArray items = new JSONArray(response);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Channel channel = new Channel();
                channel.parseJson(item);
                channels.add(channel);
                if (page == 0 && !channel.isFeatured()) {
                    page = channel.getPostTime();
                } else {
                    Date pageDate = new Date(page);
                    if (channel.getPostTime() < pageDate.getTime() && !channel.isFeatured()) {
                        page = channel.getPostTime();
                    }
                }
            }
            // Fewer than the 20 requested items means the server had no more, and the inherited
            // loading flag is set.
            if (items.length() < 20) {
                loading = true;
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse failure skips the adapter notify. Items parsed before the failure stay in
            // channels, and the lines after the try block still restore hasMore and hide the
            // progress bar.
            e.printStackTrace();
        }
        hasMore = true;
        mProgressBar.setVisibility(View.GONE);
    }

    private void initView(View v) {
        // A fresh list is made here, so initView must run before any load or adapter call touches
        // channels.
        channels = new ArrayList<>();
        mProgressBar = v.findViewById(R.id.progress_bar_fragment_news);
        mSwipeRefreshLayout = v.findViewById(R.id.refresh_fragment_team_updates_news);
        RecyclerView recyclerView = v.findViewById(R.id.list_fragment_team_updates_news);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new TeamNewsAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // Triggers the next page when the last visible row is past size minus 3. For
                // example, with 20 items it fires at index 18 or 19. The size check keeps lists of
                // 3 or fewer items from paging. Clearing hasMore first stops repeated scroll
                // events from starting more loads.
                if (channels.size() - 3 > 0 &&
                        lastVisibleItemPosition > (channels.size() - 3)) {
                    if (hasMore) {
                        hasMore = false;
                        getNews();
                    }
                }
            }
        });
        // Refresh clears the list and resets the cursor to 0 before fetching. The swipe spinner is
        // stopped at once, and the progress bar shows the load instead.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            channels.clear();
            mAdapter.notifyDataSetChanged();
            page = 0;
            getNews();
            mSwipeRefreshLayout.setRefreshing(false);
        });

        mCouldNotLoadDataLayout = v.findViewById(R.id.layout_could_not_load_data);
        // The retry button hides the error view and reloads with a listener that shows the error
        // view again on failure or restores the list on success.
        mCouldNotLoadDataLayout.findViewById(R.id.action_refresh)
                .setOnClickListener(view -> {
                    mCouldNotLoadDataLayout.setVisibility(View.GONE);
                    getNews(loaded -> showCouldNotLoadDataLayout(!loaded));
                });
    }

    /**
     * Does nothing once the fragment is detached or has no activity, and does nothing for video
     * items, which play inline in the row instead.
     */
    private void openWebView(Channel item) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (item.isYoutubeLink()) {
            return;
        }

        // Passes only items with a non-empty id, so the start position is the clicked item's index
        // in that reduced list, not in channels. For example, with A (id), B (no id) and C (id),
        // clicking C gives the list [A, C] and position 1.
        ArrayList<Channel> newsList = new ArrayList<>();
        int newsPosition = 0;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (!TextUtils.isEmpty(channel.getId())) {
                if (item.getId().equals(channel.getId())) {
                    newsPosition = newsList.size();
                }
                newsList.add(channel);

            }
        }
        Intent intent = new Intent(context, NewsWebViewActivity.class);
        intent.putParcelableArrayListExtra("tag_news_web", newsList);
        intent.putExtra("tag_news_web_position", newsPosition);
        // The reader always gets the all filter and an empty search text, whatever this fragment
        // currently shows.
        intent.putExtra("key_news_filter", NewsFragment.NewsFilter.all);
        intent.putExtra("key_search_text", "");
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The first load shows the error view only on failure. A success leaves the views as
        // inflated.
        getNews(loaded -> {
            if (!loaded) {
                showCouldNotLoadDataLayout(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_updates_news, container, false);
    }

    /**
     * The search path does not touch the progress bar; on error it restores hasMore and reports
     * the failure to the listener, if any.
     */
    private void searchNews(OnNewsLoadListener listener) {
        // Searches within the "team" category using the current query, the page cursor and a page
        // size of 20.
        RequestManager.getInstance().getCoinNews(searchQuery, "team",
                page, 20, new RequestManager.OnStringResponse() {
                    @Override
                    public void onError(@Nullable String error) {
                        hasMore = true;
                        if (listener != null) {
                            listener.onLoad(false);
                        }
                    }

                    @Override
                    public void onResponse(@Nullable String response) {
                        if (listener != null) {
                            listener.onLoad(true);
                        }
                        handleResponse(response);
                    }
                });
    }

    /**
     * Updates the row right away from the local reaction change, then reparses the item from the
     * server reply and redraws it again. The error callback is empty, so a failed request leaves
     * the local change in place. The item object is captured, so the reply updates that item even
     * if the row has since rebound, while the notify still uses the captured index.
     */
    private void sendReaction(int position, int reactionId) {
        Channel item = channels.get(position);
        RequestManager.getInstance().sendUserNewsReaction(item, reactionId, new RequestManager.OnStringResponse() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    item.parseJson(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyItemChanged(position, item);
            }
        });
        item.updateReactions(reactionId);
        mAdapter.notifyItemChanged(position, item);
    }

    /**
     * Swaps between the list and the error view. The hide branch checks the current visibility
     * first, so it changes only a view that is in the other state.
     */
    private void showCouldNotLoadDataLayout(boolean show) {
        if (show) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mCouldNotLoadDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (mSwipeRefreshLayout.getVisibility() == View.GONE) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (mCouldNotLoadDataLayout.getVisibility() == View.VISIBLE) {
                mCouldNotLoadDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The base class stores the new filter first, because getNews reads it to pick the request.
     * The list and cursor are then reset so that results from the new filter are not appended to
     * the old ones.
     */
    @Override
    public void filter(NewsFragment.NewsFilter newsFilter) {
        super.filter(newsFilter);
        channels.clear();
        page = 0;
        mAdapter.notifyDataSetChanged();
        getNews();
    }

    @Override
    public int getPageTitle() {
        return R.string.label_team_updates;
    }

    /**
     * Row adapter that reads straight from the fragment's channels list. Any change to that list
     * must be followed by a notify call for the RecyclerView to stay consistent.
     */
    private class TeamNewsAdapter extends RecyclerView.Adapter<TeamNewsAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        TeamNewsAdapter() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bindHolder(channels.get(i), i);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(mInflater.inflate(R.layout.item_team_updates_news, viewGroup, false));
        }

        /**
         * Holds the row's views, found once per inflated row and reused as RecyclerView recycles
         * the holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;

            TextView channelNameLabel;
            TextView titleLabel;
            ImageView logoImage;
            ImageView appLogoImage;
            ImageView favouriteIcon;
            ImageView bullishArrow;
            ImageView bearishArrow;
            TextView bullishLabel;
            TextView bullishValueLabel;
            TextView bearishLabel;
            TextView bearishValueLabel;
            YouTubePlayerView youtubePlayerView;
            FrameLayout youtubePlayerContainer;
            ImageView commentsIcon;
            TextView descriptionLabel;

            ViewHolder(@NonNull View v) {
                super(v);
                rootView = v;
                channelNameLabel = v.findViewById(R.id.label_item_channel_name);
                titleLabel = v.findViewById(R.id.label_item_news_title);
                logoImage = v.findViewById(R.id.img_item_news_logo);
                appLogoImage = v.findViewById(R.id.img_item_news_app_logo);
                favouriteIcon = v.findViewById(R.id.action_fragment_news_favourite);
                bullishArrow = v.findViewById(R.id.image_fragment_news_bullish_arrow);
                bearishArrow = v.findViewById(R.id.image_fragment_news_bearish_arrow);
                bullishLabel = v.findViewById(R.id.label_fragment_news_bullish);
                bullishValueLabel = v.findViewById(R.id.label_fragment_news_bullish_value);
                bearishLabel = v.findViewById(R.id.label_fragment_news_bearish);
                bearishValueLabel = v.findViewById(R.id.label_fragment_news_bearish_value);
                youtubePlayerView = v.findViewById(R.id.youtube_player_view);
                youtubePlayerContainer = v.findViewById(R.id.youtube_player_view_container);
                commentsIcon = v.findViewById(R.id.action_comments_icon_news);
                descriptionLabel = v.findViewById(R.id.label_item_description);
            }

            /**
             * Rebinds every view state on each call, because recycled holders keep whatever the
             * previous item set. The tags store the bind-time position, which the shared click
             * listener uses to find the item.
             */
            private void bindHolder(Channel channel, int position) {
                // The null check lets the same holder work with a layout that has no description
                // view. An empty description hides the view.
                if (descriptionLabel != null && !TextUtils.isEmpty(channel.getDescription())){
                    descriptionLabel.setVisibility(View.VISIBLE);
                    descriptionLabel.setText(channel.getDescription());
                } else if (descriptionLabel != null) {
                    descriptionLabel.setVisibility(View.GONE);
                }

                // The comments icon shows only for items pinned to a coin, and it gets its own
                // listener that opens comments for that coin.
                if (channel.getPinnedForCoin() != null) {
                    commentsIcon.setVisibility(View.VISIBLE);
                    commentsIcon.setOnClickListener(v -> startActivity(CommentsActivity.createIntent(context,
                            channel.getPinnedForCoin())));
                } else {
                    commentsIcon.setVisibility(View.GONE);
                }

                favouriteIcon.setOnClickListener(mReactionsClickListener);
                bullishArrow.setOnClickListener(mReactionsClickListener);
                bearishArrow.setOnClickListener(mReactionsClickListener);
                bullishLabel.setOnClickListener(mReactionsClickListener);
                bullishValueLabel.setOnClickListener(mReactionsClickListener);
                bearishLabel.setOnClickListener(mReactionsClickListener);
                bearishValueLabel.setOnClickListener(mReactionsClickListener);
                rootView.setOnClickListener(mReactionsClickListener);

                favouriteIcon.setTag(position);
                bullishArrow.setTag(position);
                bearishArrow.setTag(position);
                bullishLabel.setText(context.getString(R.string.bullish).concat(":"));
                bullishLabel.setTag(position);
                bullishValueLabel.setTag(position);
                bearishLabel.setText(context.getString(R.string.bearish).concat(":"));
                bearishLabel.setTag(position);
                bearishValueLabel.setTag(position);
                rootView.setTag(position);

                titleLabel.setText(channel.getTitle());
                channelNameLabel.setText(channel.getTimeNameString(context));
                titleLabel.setText(channel.getTitle());
                channelNameLabel.setText(channel.getTimeNameString(context));
                favouriteIcon.setSelected(channel.isFavorite());
                bullishValueLabel.setText(String.valueOf(channel.getBullishValue()));
                bearishValueLabel.setText(String.valueOf(channel.getBearishValue()));

                // Video items start the inline player with the item's video id. Its thumbnail
                // loader uses Picasso to resize the image to the requested width and height and
                // center-crop it.
                if (channel.isYoutubeLink()) {
                    youtubePlayerView.initPlayer("YOUR_YOUTUBE_API_KEY", channel.getYoutubeVideoId(),
                            "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                            2, null, TeamUpdatesNewsFragment.this,
                            (iImageView, iUrl, iHeight, iWidth) -> Picasso.get().load(iUrl).resize(iWidth, iHeight)
                                    .centerCrop().into(iImageView));
                    youtubePlayerContainer.setVisibility(View.VISIBLE);
                } else {
                    youtubePlayerContainer.setVisibility(View.GONE);
                }

                // Featured items show the app logo and use larger text (19sp and 15sp), while
                // regular items use 16sp and 13sp. Both branches set every value, so recycled rows
                // never keep the wrong style.
                if (channel.isFeatured()) {
                    appLogoImage.setVisibility(View.VISIBLE);
                    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
                    channelNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                } else {
                    appLogoImage.setVisibility(View.GONE);
                    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    channelNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                }

                // Picks the secondary text colour for the current theme. It is applied to the
                // channel name and to both reaction labels, while the title gets white or black.
                int enabledColor;
                if (UserPref.isDarkMode()) {
                    enabledColor = ContextCompat.getColor(context, R.color.color_white_80);
                    channelNameLabel.setTextColor(ContextCompat.getColor(context, R.color.color_white_80));
                    titleLabel.setTextColor(Color.WHITE);
                } else {
                    enabledColor = ContextCompat.getColor(context, R.color.color_gray_txt);
                    channelNameLabel.setTextColor(ContextCompat.getColor(context, R.color.color_gray_txt));
                    titleLabel.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                }
                channelNameLabel.setTextColor(enabledColor);
                bullishLabel.setTextColor(enabledColor);
                bearishLabel.setTextColor(enabledColor);

                // With an image URL, the logo loads through the offline-capable helper using the
                // default logo as placeholder. Without one, any pending Picasso load into this
                // ImageView is cancelled first, so an earlier item's image can't arrive after the
                // default logo is set.
                if (!TextUtils.isEmpty(channel.getImageUrl())) {
                    PicassoUtil.loadOffline(channel.getImageUrl(), R.drawable.bg_news_logo, logoImage);
                } else {
                    Picasso.get().cancelRequest(logoImage);
                    logoImage.setImageResource(R.drawable.bg_news_logo);
                }
            }
        }
    }

    /**
     * Reports whether a load got a response: true once any response arrives, false on a request
     * error.
     */
    private interface OnNewsLoadListener {
        void onLoad(boolean isLoaded);
    }
}
