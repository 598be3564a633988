package com.fenmetix.crypto.coin_details;

import androidx.lifecycle.LiveData;

import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.home.BaseHomeFragment;

/**
 * Common abstraction for all coin details fragments.
 */
public abstract class BaseCoinDetailsFragment extends BaseHomeFragment {

    /** The coin's colour as the coin page posts it (CoinDetailsActivity.colorLiveData). */
    public LiveData<Integer> getCoinColorLiveData() {
        return ((CoinDetailsActivity) requireActivity()).colorLiveData;
    }
}
