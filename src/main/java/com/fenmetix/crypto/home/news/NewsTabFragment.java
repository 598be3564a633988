/*
 * Hosts two news pages, general news and team updates, in a tabbed ViewPager, with a shared action
 * bar for adding sources, searching and filtering. Search and filter actions go to whichever page
 * is current, cast to BaseNewsFragment. Autocomplete suggestions follow the page: coin entries
 * from DBHelper on the first page, and coin names fetched through TeamUpdatesCoinsManager on the
 * second. News entries join name and symbol with ",,,", and the adapter splits them for display
 * and for the query text.
 */
package com.fenmetix.crypto.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.FragmentsSlideAdapter;
import com.fenmetix.crypto.coin_details.TeamUpdatesCoinsManager;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.home.news.NewsFragment.NewsFilter;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.widgets.VoiceSearchView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsTabFragment extends BaseHomeFragment {

    private FragmentsSlideAdapter mAdapter;
    private ViewPager mViewPager;
    private AutoCompleteAdapter mSearchAdapter;
    private VoiceSearchView mSearchView;
    private View mActionBar;

    /**
     * Suggestions for page 0, each entry in the form name,,,symbol, built in initView.
     */
    private ArrayList<String> mNewsSearchItems = new ArrayList<>();
    /**
     * Suggestions for page 1, filled whenever getTeamSearchItems' callback runs.
     */
    private ArrayList<String> mTeamSearchItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = ((TabLayout) view.findViewById(R.id.tabs_fragment_news_tab));
        mViewPager = ((ViewPager) view.findViewById(R.id.pager_fragment_news_tab));

        ArrayList<Fragment> fragments = new ArrayList<>();
        NewsFragment newsFragment = new NewsFragment();
        // Only the news page receives this fragment's arguments.
        newsFragment.setArguments(getArguments());
        fragments.add(newsFragment);
        TeamUpdatesNewsFragment teamUpdatesNewsFragment = new TeamUpdatesNewsFragment();
        fragments.add(teamUpdatesNewsFragment);

        // Page order matters: index 0 must be NewsFragment, because onActivityResult and
        // onPageSelected both treat position 0 as the news page.
        mAdapter = new FragmentsSlideAdapter(mActivity,fragments, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        // initView creates mSearchAdapter, which onPageSelected uses, so it must run before the
        // page listener is added.
        initView(view);
        getTeamSearchItems();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the suggestion set on page change, so moving to page 1 shows the team coin
                // names.
                if (position == 0) {
                    mSearchAdapter.setItems(mNewsSearchItems);
                } else {
                    mSearchAdapter.setItems(mTeamSearchItems);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getTeamSearchItems() {
        // The list is filled in place; the adapter sees the new names only on the next switch to
        // page 1, because setItems copies whatever it is given.
        TeamUpdatesCoinsManager.getInstance().getTeamUpdatesCoins(coinNames -> {
            mTeamSearchItems.clear();
            mTeamSearchItems.addAll(coinNames);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the first page, the news page; the team page never receives them.
        mAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
    }

    private void initView(View view) {
        // Started from this fragment, so the result comes back through onActivityResult above.
        view.findViewById(R.id.action_fragment_news_add).setOnClickListener(v ->
                startActivityForResult(new Intent(mActivity, NewsSourcesActivity.class), NewsSourcesActivity.RESLUT_NEWS_SOURCE));

        mActionBar = view.findViewById(R.id.view_fragment_news_action_bar);
        mSearchView = view.findViewById(R.id.voice_search_fragment_news);

        ImageView searchButton = view.findViewById(R.id.action_fragment_news_search);

        // Cleared first so that a rebuilt view does not append every coin a second time.
        mNewsSearchItems.clear();
        for (Coin coin : DBHelper.getCoins()) {
            mNewsSearchItems.add(coin.getName() + ",,," + coin.getSymbol());
        }
        mSearchView.getInputView().setThreshold(0);
        // The adapter keeps its own copies, so later changes to mNewsSearchItems do not reach it
        // until setItems runs.
        mSearchAdapter = new AutoCompleteAdapter(R.layout.item_news_autocomplate, mNewsSearchItems);
        mSearchView.getInputView().setAdapter(mSearchAdapter);

        // Typing alone starts no search; one runs only when a suggestion is picked or when back is
        // pressed.
        mSearchView.setOnSearchQueryChangeListener(query -> null);
        // Back restores the action bar, empties the field and runs an empty search on the current
        // page, which clears its query.
        mSearchView.setBackClickListener(v -> {
            mActionBar.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
            mSearchView.getInputView().setText("");
            Utils.hideKeyboard(mActivity, v);
            mSearchView.setVisibility(View.GONE);
            ((BaseNewsFragment)mAdapter.getItem(mViewPager.getCurrentItem())).search("");
        });
        mSearchView.getInputView().setOnItemClickListener((parent, view1, position, id) -> {
            Utils.hideKeyboard(mActivity, mSearchView.getInputView());
            // Only the name part goes into the field, so Alpha,,,ALP becomes Alpha, and the cursor
            // then moves to the end.
            mSearchView.getInputView().setText(((ListView) parent).getAdapter().getItem(position).toString().split(",,,")[0]);
            mSearchView.getInputView().setSelection(mSearchView.getInputView().length());
            ((BaseNewsFragment)mAdapter.getItem(mViewPager.getCurrentItem())).search(mSearchView.getQueryText());
        });

        searchButton.setOnClickListener(v -> {
            mActionBar.setVisibility(View.INVISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.getInputView().requestFocus();
            Utils.showKeyboard(mActivity, mSearchView.getInputView());
        });

        view.findViewById(R.id.action_fragment_news_filter).setOnClickListener(v ->
                Utils.showPopupMenu(mActivity, v, R.menu.news_filter, item -> {
                    NewsFilter newsFilter;
                    // Each menu item maps to one filter; an unknown id falls back to all.
                    switch (item.getItemId()) {
                        case R.id.action_menu_all:
                            newsFilter = NewsFilter.all;
                            break;
                        case R.id.action_menu_media:
                            newsFilter = NewsFilter.media;
                            break;
                        case R.id.action_menu_portfolio:
                            newsFilter = NewsFilter.portfolio;
                            break;
                        case R.id.action_menu_saved:
                            newsFilter = NewsFilter.saved;
                            break;
                        case R.id.action_menu_bullish:
                            newsFilter = NewsFilter.bullish;
                            break;
                        case R.id.action_menu_bearish:
                            newsFilter = NewsFilter.bearish;
                            break;
                        default:
                            newsFilter = NewsFilter.all;
                            break;
                    }

                    ((BaseNewsFragment)mAdapter.getItem(mViewPager.getCurrentItem())).filter(newsFilter);
                    return false;
                }));
    }

    /**
     * Keeps its own entry list: getCount and getItem read items, which the filter replaces, while
     * dataListAllItems holds the full set that filtering starts from.
     */
    class AutoCompleteAdapter extends ArrayAdapter<String>   {
        private ArrayList<String> items = new ArrayList<>();
        /**
         * Full set to filter from, guarded by listFilter.lock because performFiltering runs on a
         * worker thread.
         */
        private List<String> dataListAllItems = new ArrayList<>();
        private int itemLayout;
        private ListFilter listFilter = new ListFilter();

        /**
         * Replaces both the shown list and the full set, and refills the base adapter's storage
         * too, although counts and items are read from items.
         */
        private void setItems(ArrayList<String> items) {
            this.items.clear();
            this.items.addAll(items);
            synchronized (listFilter.lock) {
                dataListAllItems.clear();
                dataListAllItems.addAll(items);
            }
            this.clear();
            this.addAll(this.items);
            notifyDataSetInvalidated();
        }

        AutoCompleteAdapter(int layoutResource, ArrayList<String> items) {
            // The base class gets its own copy, so its storage and items are separate lists.
            super(mActivity, layoutResource, new ArrayList<>(items));
            this.items.addAll(items);
            itemLayout = layoutResource;
            dataListAllItems.addAll(items);
        }

        /**
         * Counts items, the current filter result, not the base adapter's storage.
         */
        public int getCount() {
            return items.size();
        }

        @NonNull
        public Filter getFilter() {
            return listFilter;
        }

        public String getItem(int position) {
            return items.get(position);
        }

        @NotNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            }
            TextView name = convertView.findViewById(R.id.label_item_news_autocomplate_name);
            TextView symbol = convertView.findViewById(R.id.label_item_news_autocomplate_symbol);
            // Splits an entry into a name and an optional symbol; an entry without the separator
            // shows an empty symbol.
            String[] parts = getItem(position).split(",,,");
            name.setText(parts[0]);
            if (parts.length > 1) {
                symbol.setText(parts[1]);
            } else {
                symbol.setText("");
            }
            return convertView;
        }

        public class ListFilter extends Filter {
            private Object lock = new Object();

            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results = new Filter.FilterResults();
                // An empty prefix returns the full list object itself rather than a copy.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        results.values = dataListAllItems;
                        results.count = dataListAllItems.size();
                    }
                } else {
                    String searchStr = prefix.toString().toLowerCase();
                    ArrayList<String> matchValues = new ArrayList<>();
                    List<String> allItems;
                    synchronized (lock) {
                        // The list is copied under the lock and matched outside it, so setItems is
                        // held up only for the copy.
                        allItems = new ArrayList<>(dataListAllItems);
                    }
                    for (String dataItem : allItems) {
                        // Case-insensitive prefix match on the whole entry, which starts with the
                        // name: al matches Alpha,,,ALP but not Beta,,,ALB.
                        if (dataItem.toLowerCase().startsWith(searchStr))
                            matchValues.add(dataItem);
                    }
                    results.values = matchValues;
                    results.count = matchValues.size();
                }
                return results;
            }

            protected void publishResults(CharSequence prefix, Filter.FilterResults results) {
                if (results.values != null) {
                    // The published list becomes items, so getCount and getItem follow the filter
                    // straight away.
                    items = (ArrayList<String>) results.values;
                } else {
                    items = null;
                }
                // A count of 0 invalidates the data; any other count tells observers the data
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
