// The rest of HomeFragment that waits for its other tabs (nft.collection_list.NFTCollectionListFragment,
// exchanges.ExchangesFragment; the categories tab is in, from home.new_home.tabs.fragment, and the
// market report tab, from home.more.market_report), the saved views dialog (filters.SavedViewsDialogActivity), the page
// change listener (homemain.HomePageChangeListener) and the shared home state
// (holders.HomeStateHolder). Goes back into HomeFragment once those compile; until then the pager
// holds the coins, favorites, categories and market report tabs.

import com.fenmetix.crypto.exchanges.ExchangesFragment;
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment;
import contracts.StartForResultContract;
import util.ViewClickListener;
import holders.HomeStateHolder;
import homemain.HomePageChangeListener;

// onDestroyView, first:
        // Clears the shared home state before the view goes away.
        HomeStateHolder.state.m(null);

// onViewCreated, after setOffscreenPageLimit:
        pager.addOnPageChangeListener(new HomePageChangeListener());

// onViewCreated, after items.add(new NewHomeCategoriesFragment()):
        items.add(new NFTCollectionListFragment());
        // (then the market report tab)
        items.add(new ExchangesFragment());

// onViewCreated, before updateDisplayNameLabel():
        // The value label and its container share one listener, so a tap on either opens the saved
        // views dialog.
        marketCapValueLabel.setOnClickListener(savedViewsClickListener);
        marketCapContainer.setOnClickListener(savedViewsClickListener);

// after the receivers:
    public final ViewClickListener savedViewsClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            Intent intent = new Intent(activity, SavedViewsDialogActivity.class);
            // Passes the latest market figures to the dialog. They are 0 until data is loaded, and
            // dominance has no initial value set.
            intent.putExtra("TAG_MARKET_CAP", marketCap);
            intent.putExtra("TAG_VOLUME", volume);
            intent.putExtra("TAG_DOMINANCE", dominance);
            savedViewsLauncher.launch(intent, null);
        }
    };

    /**
     * Registered at field initialisation, as required before the fragment is created. The result
     * is ignored.
     */
    public final ActivityResultLauncher<Intent> savedViewsLauncher = registerForActivityResult(
            new StartForResultContract(),
            result -> {
            });

