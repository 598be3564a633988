// The rest of HomeFragment that waits for its other classes (the NFT tab, nft.collection_list.NFTCollectionListFragment,
// is in since nft_discover_ai s22; the exchanges tab is in, and the categories tab, from home.new_home.tabs.fragment, and the
// market report tab, from home.more.market_report; the saved views tap is in), the page
// change listener (homemain.HomePageChangeListener) and the shared home state
// (holders.HomeStateHolder). Goes back into HomeFragment once those compile; until then the pager
// holds the coins, favorites, categories, market report and exchanges tabs.

import holders.HomeStateHolder;
import homemain.HomePageChangeListener;

// onDestroyView, first:
        // Clears the shared home state before the view goes away.
        HomeStateHolder.state.m(null);

// onViewCreated, after setOffscreenPageLimit:
        pager.addOnPageChangeListener(new HomePageChangeListener());
