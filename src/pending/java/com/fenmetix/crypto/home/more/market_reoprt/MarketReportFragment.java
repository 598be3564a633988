/*
 * Shows a market report as one scrolling list built from a single server response. onStart and
 * pull-to-refresh both call getMarketReport, and handleData flattens the JSON into mDataList as
 * headers, a portfolio summary or an empty-portfolio prompt, ranked coins and news items. Each
 * item's getType selects its holder in MarketReportAdapter, and each holder casts mDataList at its
 * position to the matching model. News holders store their adapter position in view tags, and the
 * shared mOnClickListener reads those tags to open articles, send reactions or open comments,
 * asking for login first where needed.
 */
package com.fenmetix.crypto.home.more.market_reoprt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.NewsAdapter;
import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.coin_details.CoinDetailsActivity;
import com.fenmetix.crypto.comments.CommentsActivity;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.news.NewsWebViewActivity;
import com.fenmetix.crypto.login.LoginActivity;
import com.fenmetix.crypto.models.Channel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Header;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.PortfolioMarketReport;
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.RoundedCornersTransformation;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.CustomRatioFrameLayout;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketReportFragment extends BaseKtFragment {

    private UserSettings userSettings;
    private MarketReportAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Shared by the adapter, the click listener and the parsers; it is rebuilt in place on every
     * response, so positions held in view tags refer to its current contents.
     */
    private ArrayList<IType> mDataList;

    /**
     * View-type codes returned by each item's getType; onCreateViewHolder maps each code to one
     * holder class, and any other value throws.
     */
    final int typeHeader = 0;
    final int typePortfolio = 1;
    final int typeEmptyPortfolio = 2;
    final int typeCoin = 3;
    final int typeNews = 4;

    /**
     * Handles every clickable view of a news row; the position comes from the Integer tag that
     * bindItemHolder sets, so any view routed here must carry that tag.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int pos = (int) view.getTag();
        // Opening the article needs no login; every other action below is reached only with a
        // current ParseUser.
        if (view.getId() == R.id.item_news) {
            openWebView((Channel) mDataList.get(pos));
            return;
        }
        ParseUser currentuser = ParseUser.getCurrentUser();
        if (currentuser == null) {
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.action_fragment_news_favourite:
                    // The favourite icon flips its selected state at once, before the server
                    // answers.
                    view.setSelected(!view.isSelected());
                    sendReaction(pos, Channel.Reactions.favourite.reactionId);
                    break;
                // The arrow, the label and the count each send the same bearish reaction, so the
                // whole group acts as one touch target.
                case R.id.image_fragment_news_bearish_arrow:
                case R.id.label_fragment_news_bearish:
                case R.id.label_fragment_news_bearish_value:
                    sendReaction(pos, Channel.Reactions.bearish.reactionId);
                    break;
                case R.id.image_fragment_news_bullish_arrow:
                case R.id.label_fragment_news_bullish:
                case R.id.label_fragment_news_bullish_value:
                    sendReaction(pos, Channel.Reactions.bullish.reactionId);
                    break;
                case R.id.action_comments_icon_news:
                    startActivity(CommentsActivity.createIntent(activity,
                            ((Channel) mDataList.get(pos)).getPinnedForCoin()));
                    break;
            }
        }
    };

    /**
     * Applies a reaction optimistically and then reconciles it with the server. Example: a bullish
     * tap calls updateReactions and redraws the row at once; when the response arrives its JSON is
     * parsed back into the same Channel and the row is redrawn again with the server's values.
     */
    private void sendReaction(final int position, int reactionId) {
        final Channel channel = (Channel) mDataList.get(position);
        RequestManager.getInstance()
                .sendUserNewsReaction(channel, reactionId, new RequestManager.OnStringResponse() {
                    @Override public void onResponse(String response) {
                        try {
                            channel.parseJson(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passing the channel as payload redraws only this row, and the notify
                        // runs even when parsing failed.
                        mAdapter.notifyItemChanged(position, channel);
                    }

                    @Override public void onError(String response) {

                    }
                });
        // The local update runs right after the request is queued, so the row changes without
        // waiting for the network.
        channel.updateReactions(reactionId);
        mAdapter.notifyItemChanged(position, channel);
    }

    /**
     * Builds the list of news the article viewer can page through, from the Channel items of
     * mDataList in display order, and passes the tapped item's index within that list. Example:
     * with items Header, Portfolio, Header, Coin, Coin, Coin, Header, Channel A, Channel B,
     * tapping B gives the list [A, B] and index 1.
     */
    private void openWebView(Channel mNews) {
        // YouTube items play inline in the row, so they open no article view.
        if (mNews.isYoutubeLink()) return;
        ArrayList<Channel> channels = new ArrayList<>();
        // Stays 0 when no id matches, which opens the first article.
        int position = 0;
        for (IType iType : mDataList) {
            if (iType instanceof Channel) {
                Channel item = (Channel) iType;
                if (mNews.getId().equals(item.getId())) {
                    position = channels.size();
                }
                channels.add(item);
            }
        }

        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putParcelableArrayListExtra("tag_news_web", channels);
        intent.putExtra("tag_news_web_position", position);
        startActivity(intent);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_report, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Runs on every start, not only the first, so returning to the screen shows the progress
     * dialog and fetches a fresh report.
     */
    @Override public void onStart() {
        super.onStart();
        activity.showProgressDialog();
        getMarketReport();
    }

    private void initView(View view) {
        // Read once here; each bind uses this object for the currency and its exchange rate.
        userSettings = UserSettings.get();
        mDataList = new ArrayList<>();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_activity_market_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MarketReportAdapter();
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = view.findViewById(R.id.refresh_activity_market_report);
        // A pull-to-refresh calls the same request as onStart.
        mRefreshLayout.setOnRefreshListener(this::getMarketReport);
    }

    /**
     * Both callbacks hide the progress dialog and stop the refresh spinner, so either indicator
     * ends whether the request succeeds or fails.
     */
    private void getMarketReport() {
        RequestManager.getInstance().marketReport(new RequestManager.OnStringResponse() {
            @Override public void onError(@Nullable String response) {
                activity.hideProgressDialog();
                mRefreshLayout.setRefreshing(false);
            }

            // The list is rebuilt before the indicators are cleared.
            @Override public void onResponse(@Nullable String response) {
                handleData(response);
                activity.hideProgressDialog();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds mDataList in a fixed order: the portfolio header, then either the portfolio summary
     * or the empty-portfolio prompt, then top rated, gainers, losers and news, each added with its
     * own header only when its key is present. Example: a response holding only
     * portfoliosMarketReport and a three-entry topTreeGainers gives Header, Portfolio, Header,
     * Coin 1, Coin 2, Coin 3.
     */
    private void handleData(String response) {
        try {
            // Clearing first keeps a refresh from appending to the previous report.
            mDataList.clear();
            JSONObject object = new JSONObject(response);

            // header
            mDataList.add(new Header(getString(R.string.header_your_portfolio), typeHeader));
            if (object.has("portfoliosMarketReport")) {
                JSONObject portfolioObject = object.getJSONObject("portfoliosMarketReport");
                IType item = PortfolioMarketReport.Companion.handleData(
                        typePortfolio, portfolioObject);
                mDataList.add(item);
            } else {
                // IType is written as a lambda that only returns its view type;
                // EmptyPortfolioHolder reads nothing from it.
                IType item = () -> typeEmptyPortfolio;
                mDataList.add(item);
            }

            if (object.has("topTreeByRating")) {
                addTopTree(object.getJSONArray("topTreeByRating"));
            }
            if (object.has("topTreeGainers")) {
                addTopGainers(object.getJSONArray("topTreeGainers"));
            }
            if (object.has("topTreeLosers")) {
                addTopLosers(object.getJSONArray("topTreeLosers"));
            }
            if (object.has("topTreeNewsByReactionCount")) {
                addNews(object.getJSONArray("topTreeNewsByReactionCount"));
            }
        } catch (JSONException e) {
            // If parsing throws partway, the items added so far stay in the list and are still
            // shown by the notify below.
            e.printStackTrace();
        }
        // The whole list is rebound because any part of it may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Coins are numbered from 1 inside this section; the CoinHolder label shows that number, so
     * index 0 becomes "1. name".
     */
    private void addTopTree(JSONArray topTreeByRating) throws JSONException {
        IType header =
                new Header(getString(R.string.header_market_ogerview), typeHeader);
        mDataList.add(header);

        for (int i = 0; i < topTreeByRating.length(); i++) {
            Coin coin = Coin.fromJsonWithViewType(typeCoin,
                    topTreeByRating.getJSONObject(i));
            coin.pos = i + 1;
            mDataList.add(coin);
        }
    }

    /**
     * Same numbering as addTopTree, restarting at 1 for this section.
     */
    private void addTopGainers(JSONArray topTreeGainers) throws JSONException {
        IType header = new Header(getString(R.string.header_top_gainers), typeHeader);
        mDataList.add(header);

        for (int i = 0; i < topTreeGainers.length(); i++) {
            Coin coin = Coin.fromJsonWithViewType(typeCoin,
                    topTreeGainers.getJSONObject(i));
            coin.pos = i + 1;
            mDataList.add(coin);
        }
    }

    /**
     * Same numbering as addTopTree, restarting at 1 for this section.
     */
    private void addTopLosers(JSONArray topTreeLosers) throws JSONException {
        IType header = new Header(getString(R.string.header_top_losers), typeHeader);
        mDataList.add(header);

        for (int i = 0; i < topTreeLosers.length(); i++) {
            Coin coin = Coin.fromJsonWithViewType(typeCoin,
                    topTreeLosers.getJSONObject(i));
            coin.pos = i + 1;
            mDataList.add(coin);
        }
    }

    /**
     * News items get no position number; Channel is parsed with the news view type so the adapter
     * gives it a NewsViewHolder.
     */
    private void addNews(JSONArray topTreeNewsByReactionCount) throws JSONException {
        IType header =
                new Header(getString(R.string.header_top_news), typeHeader);
        mDataList.add(header);

        for (int i = 0; i < topTreeNewsByReactionCount.length(); i++) {
            Channel news = Channel.getParsedDateWithType(typeNews,
                    topTreeNewsByReactionCount.getJSONObject(i));
            mDataList.add(news);
        }
    }

    /**
     * Inner class, so every holder reads the fragment's mDataList, userSettings and click listener
     * directly instead of holding its own copy of the data.
     */
    private class MarketReportAdapter extends RecyclerView.Adapter<MarketReportAdapter.BaseHolder> {

        private LayoutInflater mInflater;

        public MarketReportAdapter() {
            mInflater = LayoutInflater.from(activity);
        }

        /**
         * The type comes from the item itself, so the holder chosen for a position always matches
         * the cast its bindItemHolder makes.
         */
        @Override public int getItemViewType(int position) {
            return mDataList.get(position).getType();
        }

        @NonNull @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == typeHeader) return new HeaderHolder(
                    mInflater.inflate(R.layout.item_header, parent, false));
            if (viewType == typePortfolio) return new PortfolioHolder(
                    mInflater.inflate(R.layout.item_market_portfolio_report, parent, false));
            if (viewType == typeEmptyPortfolio) return new EmptyPortfolioHolder(
                    mInflater.inflate(R.layout.item_report_missing_portfolio, parent, false));
            if (viewType == typeCoin) return new CoinHolder(
                    mInflater.inflate(R.layout.item_market_coin_report, parent, false));
            if (viewType == typeNews) return new NewsViewHolder(
                    mInflater.inflate(R.layout.item_news, parent, false));
            throw new IllegalArgumentException("Unknown type");
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            // Each holder fetches and casts its own item, so binding needs only the position.
            holder.bindItemHolder(position);
        }

        @Override public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Gives the adapter one bind entry point for all five row kinds.
         */
        public abstract class BaseHolder extends RecyclerView.ViewHolder {

            public BaseHolder(@NonNull View itemView) {
                super(itemView);
            }

            abstract void bindItemHolder(int position);
        }

        public class HeaderHolder extends BaseHolder {

            private TextView header;

            public HeaderHolder(@NonNull View itemView) {
                super(itemView);
                // The header layout's root view is itself the TextView.
                header = (TextView) itemView;
            }

            @Override void bindItemHolder(int position) {
                header.setText(((Header) mDataList.get(position)).getTitle());
            }
        }

        public class PortfolioHolder extends BaseHolder {

            private TextView price;
            private ColoredTextView change24;
            private ColoredTextView topCoin;
            private ImageView icon;

            public PortfolioHolder(@NonNull View itemView) {
                super(itemView);
                price = itemView.findViewById(R.id.label_market_report_value);
                change24 = itemView.findViewById(R.id.label_market_report_24_change_value);
                topCoin = itemView.findViewById(R.id.label_market_report_top_coin_change);
                icon = itemView.findViewById(R.id.image_market_report_top_coin_icon);
                // Opens HomeActivity with an "open" extra of "portfolio" and the NEW_TASK and
                // CLEAR_TOP flags, then triggers the host's back handling so this screen is left
                // behind.
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("open", "portfolio");
                    activity.startActivity(intent);
                    activity.onBackPressed();
                });
            }

            /**
             * USD amounts are multiplied by the user's exchange rate before formatting. Example: a
             * price of 100 with a rate of 0.9 is shown as 90 in the user's currency.
             */
            @Override void bindItemHolder(int position) {
                PortfolioMarketReport item =
                        (PortfolioMarketReport) mDataList.get(position);
                price.setText(FormatterUtils.formatPriceWithCurrency(
                        item.getPrice() * userSettings.getCurrencyExchange(),
                        userSettings.getCurrency()));
                // Shows the price change followed by the percent in parentheses, and the raw
                // percent is also handed to the ColoredTextView.
                String change24Text = String.format("%s(%s)",
                        FormatterUtils.formatPriceWithCurrency(
                                item.getPriceChange() * userSettings.getCurrencyExchange(),
                                userSettings.getCurrency()),
                        FormatterUtils.formatPercent(item.getPercent()));
                change24.setText(change24Text, item.getPercent());
                // The top coin line follows the same pattern, using that coin's USD price and its
                // 24-hour change.
                String topCoinText = String.format("%s(%s)",
                        FormatterUtils.formatPriceWithCurrency(item.getCoin().getPriceUsd() *
                                        userSettings.getCurrencyExchange(),
                                userSettings.getCurrency()),
                        FormatterUtils.formatPercent(item.getCoin().getPercentChange24H()));
                topCoin.setText(topCoinText, item.getCoin().getPercentChange24H());
                Picasso.get().load(item.getCoin().getIconUrl())
                        .into(icon);
            }
        }

        public class EmptyPortfolioHolder extends BaseHolder {

            public EmptyPortfolioHolder(@NonNull View itemView) {
                super(itemView);
                // The setup button opens the add-portfolio screen with "portfolio_list" as its
                // source.
                itemView.findViewById(R.id.action_setup_portfolio)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                startActivity(AddPortfolioActivity.Companion.createIntent(
                                        activity, "portfolio_list"));
                            }
                        });
            }

            /**
             * The prompt is static, so binding sets nothing.
             */
            @Override void bindItemHolder(int position) {}
        }

        public class CoinHolder extends BaseHolder {

            private TextView name;
            private ColoredTextView value;

            public CoinHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.label_market_report_name);
                value = itemView.findViewById(R.id.label_market_report_value);
            }

            /**
             * The label joins the section rank and the name, for example "2. name", and the value
             * shows the converted price with the 24-hour percent in parentheses.
             */
            @Override public void bindItemHolder(int position) {
                final Coin item = (Coin) mDataList.get(position);
                name.setText(String.format("%s. %s", item.pos, item.getName()));
                String percentText = String.format("%s(%s)",
                        FormatterUtils.formatPriceWithCurrency(
                                item.getPriceConverted(userSettings,
                                        userSettings.getCurrency()),
                                userSettings.getCurrency()),
                        FormatterUtils.formatPercent(item.getPercentChange24H()));
                value.setText(percentText, item.getPercentChange24H());
                // The listener is replaced on every bind so a recycled row opens the coin it now
                // shows.
                name.setOnClickListener(view -> {
                    startActivity(CoinDetailsActivity.Companion.createIntent(
                            activity, item));
                });
            }
        }

        public class NewsViewHolder extends BaseHolder {

            private TextView name;
            private TextView title;
            private View item;
            private ImageView logo;
            private ImageView appLogo;
            private ImageView favourite;
            private ImageView arrowUp;
            private ImageView arrowDown;
            private TextView bullish;
            private TextView bullishValue;
            private TextView bearish;
            private TextView bearishValue;
            private YouTubePlayerView youtubePlayer;
            private CustomRatioFrameLayout container;
            private ImageView commentsIcon;

            /**
             * The reaction views and the comments icon share the fragment's listener, which
             * depends on the position tags set in bindItemHolder.
             */
            public NewsViewHolder(View itemView) {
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
             * Each branch sets every view state, including visibility, text size and tags, because
             * recycled holders keep whatever the previous item left behind.
             */
            protected void bindItemHolder(int position) {
                Channel channel = (Channel) mDataList.get(position);
                if (channel.isYoutubeLink()) {
                    youtubePlayer.setClickable(false);
                    // The player is unbound before it is initialised, so a recycled row does not
                    // keep the previous item's video.
                    youtubePlayer.unbindPlayer();
                    youtubePlayer.initPlayer(
                            "YOUR_YOUTUBE_API_KEY",
                            channel.getYoutubeVideoId(),
                            "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                            2,
                            new NewsAdapter.MyYouTubeEventListener(channel),
                            MarketReportFragment.this,
                            (view, thumbnailUrl, thumbnailHeightPx, thumbnailWidthPx) -> {
                                Picasso.get()
                                        .load(thumbnailUrl)
                                        .resize(thumbnailWidthPx, thumbnailHeightPx)
                                        .centerCrop()
                                        .into(view);
                            }
                    );
                    container.setVisibility(View.VISIBLE);
                } else {
                    // Rows without a video hide the player container and take no space for it.
                    container.setVisibility(View.GONE);
                }

                // The tags are refreshed on every bind because the listener turns them back into
                // mDataList indexes.
                favourite.setTag(position);
                arrowUp.setTag(position);
                arrowDown.setTag(position);
                bullish.setText(getString(R.string.bullish).concat(":"));
                bullish.setTag(position);
                bullishValue.setTag(position);
                bearish.setText(getString(R.string.bearish).concat(":"));
                bearish.setTag(position);
                bearishValue.setTag(position);
                item.setTag(position);

                title.setText(channel.getTitle());
                name.setText(channel.getTimeNameString(activity));
                favourite.setSelected(channel.isFavorite());
                bullishValue.setText(String.valueOf(channel.getBullishValue()));
                bearishValue.setText(String.valueOf(channel.getBearishValue()));

                // Featured items show the app logo and use larger text, 19 and 15 sp, against 16
                // and 13 sp otherwise.
                if (channel.isFeatured()) {
                    appLogo.setVisibility(View.VISIBLE);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    appLogo.setVisibility(View.GONE);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }

                item.setOnClickListener(mOnClickListener);

                String imageUrl = channel.getImageUrl();
                // Picasso rejects an empty path but accepts null, so a missing URL still clears
                // any image left from an earlier item.
                if (TextUtils.isEmpty(imageUrl)) imageUrl = null;
                Picasso.get()
                        .load(imageUrl)
                        .transform(new RoundedCornersTransformation(
                                Utils.dpToPx(activity, 6), 0))
                        .into(logo);
                // INVISIBLE keeps the logo's space, so titles stay aligned whether or not the item
                // has an image.
                if (TextUtils.isEmpty(channel.getImageUrl())) {
                    logo.setVisibility(View.INVISIBLE);
                } else {
                    logo.setVisibility(View.VISIBLE);
                }

                // The comments icon appears only for items with a pinned coin, and its tag is set
                // only then, since the listener passes that coin to CommentsActivity.
                if (channel.getPinnedForCoin() != null) {
                    commentsIcon.setVisibility(View.VISIBLE);
                    commentsIcon.setTag(position);
                } else {
                    commentsIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
