// The rest of BaseCoinsFragment that waits for the list ads (the adapter takes no ad rows yet:
// AdClickListener, yk.ApiClient.trackAdClick), the empty view's "add ICO coins" action
// (SortClickListener kind 1, whose screen is not known yet) and refreshIfNotLoading (an override
// of a base member nothing calls: BaseHomeFragment has no refresh and no isLoading). Goes back
// into BaseCoinsFragment once those compile.

import yk.ApiClient;

// after coinClickListener:
    public final AdClickListener adClickListener = new AdClickListener() {
        @Override
        public void onAdClick(String adNetwork, String adId) {
            Analytics.trackEvent("list_ad", adNetwork);
            ApiClient.INSTANCE.trackAdClick(adId);
        }
    };


// onViewCreated, after emptyView:
        view.findViewById(R.id.action_coins_list_empty_add_ico_coins)
                .setOnClickListener(new SortClickListener(this, 1));

// after onListUpdated():
    /**
     * A refresh is skipped while a load is already in progress.
     */
    @Override
    public final void refreshIfNotLoading() {
        if (!isLoading()) {
            super.refreshIfNotLoading();
        }
    }
