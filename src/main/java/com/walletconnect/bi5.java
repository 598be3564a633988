package com.walletconnect;

/**
 * R8 name of the injector gift.fragment.Hilt_GiftGetStartedFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); K0() injects the fragment, which has no injected members.
 */
public interface bi5 {
    default void K0() {
    }
}
