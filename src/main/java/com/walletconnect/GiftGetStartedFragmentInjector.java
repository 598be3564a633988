package com.walletconnect;

/**
 * The injector gift.fragment.Hilt_GiftGetStartedFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); injectGiftGetStartedFragment() injects the fragment, which has no injected
 * members.
 */
public interface GiftGetStartedFragmentInjector {
    default void injectGiftGetStartedFragment() {
    }
}
