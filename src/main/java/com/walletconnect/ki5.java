package com.walletconnect;

/**
 * R8 name of the injector gift.fragment.Hilt_GiftHistoryFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); c1() injects the fragment, which has no injected members.
 */
public interface ki5 {
    default void c1() {
    }
}
