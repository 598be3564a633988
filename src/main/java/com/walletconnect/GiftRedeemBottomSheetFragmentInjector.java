package com.walletconnect;

/**
 * The injector gift.fragment.Hilt_GiftRedeemBottomSheetFragment casts its component to (Hilt's generated one,
 * written by hand from that caller); injectGiftRedeemBottomSheetFragment() injects the fragment, which has no injected
 * members.
 */
public interface GiftRedeemBottomSheetFragmentInjector {
    default void injectGiftRedeemBottomSheetFragment() {
    }
}
