/*
 * Feeds a RecyclerView with news channels, header rows and a trailing loading footer.
 * getItemViewType maps positions to types: a channel with an empty id becomes a header showing its
 * name, any other channel becomes a news card, and the extra position after the last channel is
 * the footer. News cards send all their clickable views to one listener supplied by the caller,
 * and each of those views is tagged with the row's position. Video entries embed an inline YouTube
 * player whose event listener sends start and play-length analytics.
 */
package com.fenmetix.crypto.adapters;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.models.Channel;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.RoundedCornersTransformation;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.widgets.CustomRatioFrameLayout;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.listener.YouTubeEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. They are
     * only compared for equality.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_HEADER = 3;

    /**
     * Page URL handed to the YouTube player in bindChannel as its frame source.
     */
    public static final String PLAYER_FRAME_URL =
            "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html";

    /**
     * The adapter's own row list. setData and clear replace its contents in place, and every
     * position index used by the holders refers into it.
     */
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private BaseKtFragment mFragment;
    private BaseKtActivity mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Set through setLoadEnd. While true, the footer hides its progress bar.
     */
    private boolean mLoadEnd = false;

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until setData is called again. notifyDataSetChanged then rebinds every row,
     * including the footer.
     */
    public void setData(ArrayList<Channel> items) {
        mChannels.clear();
        mChannels.addAll(items);
        notifyDataSetChanged();
    }

    public NewsAdapter(BaseKtFragment fragment, BaseKtActivity context, View.OnClickListener onClickListener) {
        mFragment = fragment;
        mContext = context;
        mOnClickListener = onClickListener;
    }

    /**
     * Empties the list. With zero channels only the footer remains, and bindFooterItemHolder hides
     * its spinner.
     */
    public void clear(){
        mChannels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last channel: with 5 channels, positions 0 to 4 are
        // channels and position 5 is the footer. This check must come first, because
        // mChannels.get(5) would throw.
        if (position == mChannels.size()) {
            return TYPE_FOOTER;
        }
        // A channel without an id is shown as a section header rather than a news card.
        if (TextUtils.isEmpty(mChannels.get(position).getId())) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so an empty list still reports a count of 1.
        return mChannels.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created in onCreateViewHolder. Any holder that is neither
        // a news holder nor a header holder is taken to be the footer.
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            newsViewHolder.bindChannel(newsViewHolder, position);
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.header.setText(mChannels.get(position).getName());
            return;
        }
        bindFooterItemHolder((FooterViewHolder) holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each type inflates its own layout. Any type other than footer or header falls through to
        // the news card.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_progress, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView title;
        private ImageView logo;
        private ImageView appLogo;
        private View item;
        private ImageView favourite;
        private ImageView arrowUp;
        private ImageView arrowDown;
        private TextView bullish;
        private TextView bearish;
        private TextView bullishValue;
        private TextView bearishValue;
        private YouTubePlayerView youtubePlayer;
        private CustomRatioFrameLayout container;
        private ImageView commentsIcon;

        NewsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.label_item_channel_name);
            title = itemView.findViewById(R.id.label_item_news_title);
            item = itemView.findViewById(R.id.item_news);
            logo = itemView.findViewById(R.id.img_item_news_logo);
            appLogo = itemView.findViewById(R.id.img_item_news_app_logo);
            favourite = itemView.findViewById(R.id.action_fragment_news_favourite);
            arrowUp = itemView.findViewById(R.id.image_fragment_news_bullish_arrow);
            arrowDown = itemView.findViewById(R.id.image_fragment_news_bearish_arrow);
            bullish = itemView.findViewById(R.id.label_fragment_news_bullish);
            bullishValue = itemView.findViewById(R.id.label_fragment_news_bullish_value);
            bearish = itemView.findViewById(R.id.label_fragment_news_bearish);
            bearishValue = itemView.findViewById(R.id.label_fragment_news_bearish_value);
            youtubePlayer = itemView.findViewById(R.id.youtube_player_view);
            container = itemView.findViewById(R.id.youtube_player_view_container);
            commentsIcon = itemView.findViewById(R.id.action_comments_icon_news);


            // Listeners are attached once per holder, not once per bind. Because one listener
            // serves every row, the tags set in bindChannel are what tie a clicked view to its
            // channel.
            favourite.setOnClickListener(mOnClickListener);
            arrowUp.setOnClickListener(mOnClickListener);
            arrowDown.setOnClickListener(mOnClickListener);
            bullish.setOnClickListener(mOnClickListener);
            bullishValue.setOnClickListener(mOnClickListener);
            bearish.setOnClickListener(mOnClickListener);
            bearishValue.setOnClickListener(mOnClickListener);
            commentsIcon.setOnClickListener(mOnClickListener);
        }

        /**
         * Takes its own holder as a parameter and fills every view for the channel at position.
         * Each property is set in both branches, so a recycled card never keeps the previous row's
         * state.
         */
        void bindChannel(NewsViewHolder holder, int position) {

            Channel newsItem = mChannels.get(position);

            // The old player is unbound before a new one is set up, so a recycled card stops
            // showing the previous video. Non-video rows also unbind and hide the player
            // container.
            if (newsItem.isYoutubeLink()) {
                holder.youtubePlayer.setClickable(false);
                holder.youtubePlayer.unbindPlayer();
                // A new MyYouTubeEventListener is created on every bind, so its reported flags
                // start over each time the card is rebound. The final argument loads the thumbnail
                // at url with Picasso, resized to the given width and height and center-cropped
                // into the view.
                holder.youtubePlayer.initPlayer("YOUR_YOUTUBE_API_KEY", newsItem.getYoutubeVideoId(),
                        PLAYER_FRAME_URL, 2, new MyYouTubeEventListener(newsItem),
                        mFragment, (view, url, height, width) -> {
                                    Picasso.get()
                                            .load(url)
                                            .resize(width, height)
                                            .centerCrop()
                                            .into(view);

                                }
                        );
                holder.container.setVisibility(View.VISIBLE);
            } else {
                holder.youtubePlayer.unbindPlayer();
                holder.container.setVisibility(View.GONE);
            }

            // Every clickable view carries the adapter position as its tag. This tag is how a
            // click on the shared listener is matched back to a channel.
            holder.favourite.setTag(position);
            holder.arrowUp.setTag(position);
            holder.arrowDown.setTag(position);
            // The localized label gets a trailing colon appended in code.
            holder.bullish.setText(mContext.getString(R.string.bullish) + ":");
            holder.bullish.setTag(position);
            holder.bullishValue.setTag(position);
            holder.bearish.setText(mContext.getString(R.string.bearish) + ":");
            holder.bearish.setTag(position);
            holder.bearishValue.setTag(position);
            holder.item.setTag(position);

            holder.title.setText(newsItem.getTitle());
            holder.name.setText(newsItem.getTimeNameString(mContext));
            holder.favourite.setSelected(newsItem.isFavorite());
            holder.bullishValue.setText(String.valueOf(newsItem.getBullishValue()));
            holder.bearishValue.setText(String.valueOf(newsItem.getBearishValue()));

            // Featured items show the app logo and use larger text: a 19 sp title and 15 sp name,
            // against 16 sp and 13 sp otherwise.
            if (newsItem.isFeatured()) {
                holder.appLogo.setVisibility(View.VISIBLE);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                holder.appLogo.setVisibility(View.GONE);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            // Video rows take no row clicks. Other rows forward clicks to the shared listener, and
            // their clickability is restored explicitly for recycled views.
            if (newsItem.isYoutubeLink()) {
                holder.item.setOnClickListener(null);
                holder.item.setClickable(false);
            } else {
                holder.item.setClickable(true);
                holder.item.setOnClickListener(mOnClickListener);
            }


            // An empty URL is passed to the loader as null, with corners rounded by 6 dp converted
            // to pixels. The logo is then made INVISIBLE rather than GONE, so it still keeps its
            // space in the layout.
            String path = newsItem.getImageUrl();
            PicassoUtil.loadOffline(TextUtils.isEmpty(path) ? null : path,
                    new RoundedCornersTransformation(Utils.dpToPx(mContext, 6), 0), holder.logo);
            if (TextUtils.isEmpty(newsItem.getImageUrl())) {
                holder.logo.setVisibility(View.INVISIBLE);
            } else {
                holder.logo.setVisibility(View.VISIBLE);
            }
            // The comments icon appears only for items pinned to a coin. Its tag is updated only
            // in that case, because a GONE icon receives no clicks.
            if (newsItem.getPinnedForCoin() != null) {
                holder.commentsIcon.setVisibility(View.VISIBLE);
                holder.commentsIcon.setTag(position);
            } else {
                holder.commentsIcon.setVisibility(View.GONE);
            }
        }

    }

    private void bindFooterItemHolder(FooterViewHolder footerViewHolder) {
        // The spinner shows only while there is at least one channel and more may load. It is
        // hidden when there are zero channels or after setLoadEnd(true).
        if (mChannels.size() < 1 || mLoadEnd)
            footerViewHolder.progress.setVisibility(View.GONE);
        else
            footerViewHolder.progress.setVisibility(View.VISIBLE);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progress;

        FooterViewHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress_bar);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView header;

        HeaderViewHolder(View view) {
            super(view);
            // The header layout's root view is itself the TextView, so this cast fails if that
            // layout changes.
            header = (TextView) view;
        }
    }

    /**
     * Declared static, so it holds no reference to the adapter. Each instance tracks one channel
     * and sends each analytics event at most once.
     */
    public static class MyYouTubeEventListener implements YouTubeEventListener {

        boolean startReported;
        boolean tenSecondsReported;
        boolean thirtySecondsReported;
        /**
         * Thresholds in milliseconds, compared against the player's current time.
         */
        int tenSecondsMark = 10 * 1000;
        int thirtySecondsMark = 30 * 1000;
        private Channel mChannel;

        public MyYouTubeEventListener(Channel channel) {
            mChannel = channel;
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onStop(int currentTimeMillis, int videoDuration) {
            // Stop and pause both report how far playback got.
            handleplayLenghtEvent(currentTimeMillis);
        }

        @Override
        public void onPlay(int currentTimeMillis) {
            // Only the first play event of this instance is reported; later resumes are ignored.
            if (!startReported) {
                AnalyticsUtil.trackYoutubeEvents("video_start_play", mChannel.getName(), mChannel.getUrl());
                startReported = true;
            }
        }

        @Override
        public void onPause(int currentTimeMillis) {
            handleplayLenghtEvent(currentTimeMillis);
        }

        @Override
        public void onBuffering(int bufferLength, boolean isSeeking) {

        }

        @Override
        public void onCued() {

        }

        @Override
        public void onSeekTo(int oldPos, int newPos) {

        }

        @Override
        public void onInitializationFailure(String message) {

        }

        @Override
        public void onNativeNotSupported() {

        }

        /**
         * Checks the 30 s mark first, so one call sends at most one event. A call at 15000 ms
         * sends the 10-second event, while a call at 45000 ms sends only the 30-second event and
         * skips the 10-second one. Exactly 10000 or 30000 ms does not count as past the mark.
         */
        private void handleplayLenghtEvent(int currentTimeMillis) {
            if (currentTimeMillis > thirtySecondsMark) {
                if (!thirtySecondsReported) {
                    AnalyticsUtil.trackYoutubeEvents("video_play_30s", mChannel.getName(), mChannel.getUrl());
                    thirtySecondsReported = true;
                }
            } else if (currentTimeMillis > tenSecondsMark) {
                if (!tenSecondsReported) {
                    AnalyticsUtil.trackYoutubeEvents("video_play_10s", mChannel.getName(), mChannel.getUrl());
                    tenSecondsReported = true;
                }
            }
        }
    }


    /**
     * The value is only stored. It takes effect when the footer is next bound, since nothing is
     * notified here.
     */
    public void setLoadEnd(boolean loadEnd) {
        mLoadEnd = loadEnd;
    }
}
