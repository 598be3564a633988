package com.fenmetix.crypto.activities;

import com.fenmetix.crypto.util.AppPrefs;
import com.google.android.material.tabs.TabLayout;

/** The add-transaction form's simple (tab 0) / advanced (tab 1) tabs: the choice is kept for next time and the form redrawn. */
class TransactionTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final AddTransactionActivity activity;

    TransactionTabSelectedListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.isRestricted = tab.getPosition() == 0;
        AppPrefs.setAdvancedTransactionMode(!activity.isRestricted);
        activity.updateLayoutForMode();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
