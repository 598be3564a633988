/*
 * Shows a coin's team updates as a page of the coin details screen, along with a switch that turns
 * notifications for them on or off. When coin.isNtu() is true, getData pages the "team" feed
 * through the base loadNews. Otherwise it shows, once, a message with the coin name and a hashtag
 * coloured and "[icon]" placeholders drawn as icons, plus a label that opens a tweet composer. The
 * switch's starting state comes from TeamUpdatesCoinsManager. A toggle is sent to the server; on
 * success the manager is updated, and on error the value goes to TeamUpdatesSwitchCallback kind 1.
 */
package com.fenmetix.crypto.coin_details;

import app.dispatch4.TaskDispatcher;
import coin.news.TeamUpdatesSwitchCallback;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.UiUtils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class CoinTeamUpdatesFragment extends BaseCoinNewsFragment {

    private static final String NEWS_TYPE = "team";

    public Switch mNotifyTeamUpdatesSwitch;
    private TextView mNoTeamUpdatesLabel;
    private TextView mTweetNowLabel;

    /**
     * newsId may be null; when present, that item is opened as soon as it appears in a loaded
     * page.
     */
    public static CoinTeamUpdatesFragment newInstance(Coin coin, String newsId) {
        CoinTeamUpdatesFragment fragment = new CoinTeamUpdatesFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_COIN", coin);
        args.putString("ARGUMENT_TEAM_NEWS_ID", newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            coin = getArguments().getParcelable("KEY_COIN");
            teamNewsId = getArguments().getString("ARGUMENT_TEAM_NEWS_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_updates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set first, because a load started at the end of onViewCreated inflates rows with this
        // layout.
        itemLayoutId = R.layout.item_news_large;
        initView(view);
        // Passes true to TeamUpdatesSwitchCallback kind 0 when the coin's identifier is in the
        // manager's list of team-update coins.
        TeamUpdatesCoinsManager.getInstance().getTeamUpdatesCoins(
                coins -> new TeamUpdatesSwitchCallback(this, 0).invoke(coins.contains(coin.getIdentifier())));
        initListeners();
        // the next page loads when the list is scrolled to its end (TaskDispatcher's other scroll kind)
        ((NestedScrollView) view).setOnScrollChangeListener(new TaskDispatcher(this, 8));
        // load right away only when a news item has to be opened or the coin has no team updates
        if (TextUtils.isEmpty(teamNewsId) && coin.isNtu()) {
            return;
        }
        getData();
    }

    private void initListeners() {
        mNotifyTeamUpdatesSwitch.setOnCheckedChangeListener(notifyTeamUpdatesListener);
    }

    private void initView(View view) {
        mNotifyTeamUpdatesSwitch = view.findViewById(R.id.notify_team_updates_switch_fragment_team_updates);
        newsContainer = view.findViewById(R.id.news_container_fragment_team_updates);
        progressBar = view.findViewById(R.id.progress_bar_fragment_team_updates);
        mNoTeamUpdatesLabel = view.findViewById(R.id.label_no_team_updates);
        mTweetNowLabel = view.findViewById(R.id.label_tweet_now);
        // The string resource takes the coin name as its only format argument.
        mNotifyTeamUpdatesSwitch.setText(String.format(getString(R.string.label_notify_me_team_updates), coin.getName()));
        int coinAccentColor = UiUtils.getCoinOrAccentColor(mActivity, coin);
        UiUtils.changeSwitchTintColor(mNotifyTeamUpdatesSwitch, coinAccentColor);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(coinAccentColor));
    }

    @Override
    public int getPageTitle() {
        return R.string.label_team_updates;
    }

    /** The next page of team updates (TaskDispatcher's scroll listener). */
    public void loadNextPage() {
        getData();
    }

    @Override
    protected void getData() {
        if (coin.isNtu()) {
            loadNews(NEWS_TYPE);
        } else if (!reachedEnd) {
            reachedEnd = true;
            progressBar.setVisibility(View.GONE);
            showNoTeamUpdatesContainer();
        }

    }

    private void showNoTeamUpdatesContainer() {
        mNoTeamUpdatesLabel.setVisibility(View.VISIBLE);
        mTweetNowLabel.setVisibility(View.VISIBLE);
        int coinAccentColor = UiUtils.getCoinOrAccentColor(mActivity, coin);
        String coinName = coin.getName();
        // The resource gets the coin name twice; the spans below colour its first and last
        // occurrence, and with a single occurrence both spans cover the same range.
        String mainText = String.format(mContext.getString(R.string.label_no_team_update),
                coinName, coinName);
        SpannableString ss = new SpannableString(mainText);
        ss.setSpan(new ForegroundColorSpan(coinAccentColor),
                mainText.indexOf(coinName),
                mainText.indexOf(coinName) + coinName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hashtag is found by literal text, so the resource text must contain it exactly.
        ss.setSpan(new ForegroundColorSpan(coinAccentColor),
                mainText.indexOf("#joincoinstats"),
                mainText.indexOf("#joincoinstats") + "#joincoinstats".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(coinAccentColor),
                mainText.lastIndexOf(coinName),
                mainText.lastIndexOf(coinName) + coinName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first and last "[icon]" placeholders in the text are replaced by the tinted icon.
        Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.ic_verified_user);
        if (icon != null) {
            // ImageSpan draws within the drawable's bounds, and a drawable with empty bounds draws
            // nothing.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icon.setColorFilter(coinAccentColor, PorterDuff.Mode.SRC_IN);
            ss.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE),
                    mainText.indexOf("[icon]"),
                    mainText.indexOf("[icon]") + "[icon]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE),
                    mainText.lastIndexOf("[icon]"),
                    mainText.lastIndexOf("[icon]") + "[icon]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mNoTeamUpdatesLabel.setText(ss);

        UiUtils.changeTextViewDrawableTintColor(mTweetNowLabel, coinAccentColor);
        mTweetNowLabel.setTextColor(coinAccentColor);
        // A twitter URL whose text after "twitter.com/" is "abc" gives the handle "@abc"; with no
        // URL, the plain coin name is used.
        mTweetNowLabel.setOnClickListener((view) -> {
                    String coinTwitter = coinName;
                    if (!TextUtils.isEmpty(coin.getTwitterUrl())) {
                        String[] splitTwitterUrl = coin.getTwitterUrl().split("twitter.com/");
                        coinTwitter = "@" + splitTwitterUrl[1];
                    }
                    new TweetComposer.Builder(mContext)
                            .text(coinTwitter + ", "
                                    + mContext.getString(R.string.label_join_team_updates))
                            .show();
                }
        );
    }

    /**
     * Fires on every checked change, including changes made in code, and sends each one to the
     * server.
     */
    public CompoundButton.OnCheckedChangeListener notifyTeamUpdatesListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RequestManager.getInstance().setNotifyTeamUpdates(coin.getIdentifier(), isChecked, new RequestManager.OnStringResponse() {
                @Override
                public void onError(@Nullable String message) {
                    // isChecked is the value that failed to save; TeamUpdatesSwitchCallback kind 1
                    // receives it.
                    new TeamUpdatesSwitchCallback(CoinTeamUpdatesFragment.this, 1).invoke(isChecked);
                }

                @Override
                public void onResponse(@Nullable String response) {
                    // The manager changes only after the server accepts, so it stays in line with
                    // the saved setting.
                    if (isChecked) {
                        TeamUpdatesCoinsManager.getInstance().addCoin(coin.getIdentifier());
                    } else {
                        TeamUpdatesCoinsManager.getInstance().removeCoin(coin.getIdentifier());
                    }
                    AnalyticsUtil.track("team_update_notification",
                            new AnalyticsUtil.KeyValuePair("coin", coin.getIdentifier()),
                            new AnalyticsUtil.KeyValuePair("enabled", isChecked));

                }
            });
        }
    };


}
