// The rest of BaseCoinsFragment: refreshIfNotLoading (an override of a base member nothing calls:
// HomeTabFragment has no refresh and no isLoading). The list ad's click listener is in
// BaseCoinsFragment. Goes back into BaseCoinsFragment once those compile.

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
