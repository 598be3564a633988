/*
 * Shows a coin's full news feed ("all") as a page of the coin details screen, reusing the base
 * class's row building and paging. newInstance puts the coin in the arguments. onViewCreated binds
 * the container and progress bar, tints the bar with the coin's colour, sets the item layout,
 * attaches the scroll listener and starts the first load, so every field a row needs is ready
 * before any row is inflated.
 */
package com.fenmetix.crypto.coin_details;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.util.UiUtils;

import androidx.core.widget.NestedScrollView;

import app.dispatch4.TaskDispatcher;
import coin.news.CoinNewsRefreshAction;

public class CoinNewsFragment extends BaseCoinNewsFragment {

    private static final String NEWS_TYPE = "all";

    /**
     * Stores the coin under the same "KEY_COIN" key that both onCreate methods read back.
     */
    public static CoinNewsFragment newInstance(Coin coin) {
        CoinNewsFragment fragment = new CoinNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_COIN", coin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            coin = getArguments().getParcelable("KEY_COIN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root of fragment_coin_news is cast to NestedScrollView in onViewCreated, so it must
        // stay that type.
        return inflater.inflate(R.layout.fragment_coin_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        newsContainer = view.findViewById(R.id.news_container_fragment_coin_news);
        progressBar = view.findViewById(R.id.progress_bar_fragment_coin_news);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(UiUtils.getCoinOrAccentColor(mActivity, coin)));
        // Must be set before any load, because addNewsItems inflates this layout for each row.
        itemLayoutId = R.layout.item_news;
        // the next page loads when the list is scrolled to its end (TaskDispatcher kind 7)
        ((NestedScrollView) view).setOnScrollChangeListener(new TaskDispatcher(this, 7));
        // the first page loads once the fragment is started (CoinNewsRefreshAction 1 defers the
        // "all" load of kind 0 to the fragment's lifecycle)
        new CoinNewsRefreshAction(this, 1).invoke();
    }

    @Override
    protected void getData() {
        // Delegates the load to CoinNewsRefreshAction with kind 0 instead of calling loadNews
        // here.
        new CoinNewsRefreshAction(this, 0).invoke();
    }

    @Override
    public int getPageTitle() {
        return R.string.label_news;
    }
}
