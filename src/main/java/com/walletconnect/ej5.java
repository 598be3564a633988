package com.walletconnect;

/**
 * R8 name of the injector gift.fragment.Hilt_GiftRedeemBottomSheetFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); t1() injects the fragment, which has no injected members.
 */
public interface ej5 {
    default void t1() {
    }
}
