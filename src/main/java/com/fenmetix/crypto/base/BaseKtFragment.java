package com.fenmetix.crypto.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens that inflate their own views.
 */
public abstract class BaseKtFragment extends Fragment {

    /**
     * Title string of the screen when it is shown as a tab; 0 when it has none.
     */
    public int getTitleRes() {
        return 0;
    }
}
