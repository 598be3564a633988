package com.fenmetix.crypto.coin_details;

import com.fenmetix.crypto.home.BaseHomeFragment;

/**
 * Common abstraction for all coin details fragments.
 */
public abstract class BaseCoinDetailsFragment extends BaseHomeFragment {
}
