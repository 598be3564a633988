package com.walletconnect;

/**
 * The injector gift.fragment.Hilt_GiftHistoryFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); injectGiftHistoryFragment() injects the fragment, which has no injected
 * members.
 */
public interface GiftHistoryFragmentInjector {
    default void injectGiftHistoryFragment() {
    }
}
