package com.fenmetix.crypto.base;

import androidx.fragment.app.Fragment;

import app.core.common.base.BaseActivity;

import com.fenmetix.crypto.models.UserSettings;

/**
 * Base of the screens that inflate their own views.
 */
public abstract class BaseKtFragment extends Fragment {

    /**
     * The user's settings record (currency, language, list settings).
     */
    public static UserSettings getUserSettings() {
        return UserSettings.get();
    }

    /**
     * The activity hosting this screen; null while detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Title string of the screen when it is shown as a tab; 0 when it has none.
     */
    public int getTitleRes() {
        return 0;
    }

    /**
     * Tag a pager (NftCollectionPagerAdapter.getFragmentType) reads to tell its pages apart; a page
     * that does not override it reports 0, as a fragment of another kind does.
     */
    public int getFragmentType() {
        return 0;
    }
}
