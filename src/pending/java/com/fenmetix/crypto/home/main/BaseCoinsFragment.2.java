// The rest of BaseCoinsFragment: the empty view's "add ICO coins" action (SortClickListener kind 1,
// whose screen is not known yet: the first commit's td.SortClickListener is missing and the written
// one sorts only) and refreshIfNotLoading (an override of a base member nothing calls:
// HomeTabFragment has no refresh and no isLoading). The list ad's click listener is in
// BaseCoinsFragment. Goes back into BaseCoinsFragment once those compile.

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
