package com.fenmetix.crypto.home.wallet

/**
 * The WalletFragment injector (R8's com.walletconnect.r8d, Hilt's generated entry point): nothing is
 * injected, the fragment component is only cast to it (di.activity.FragmentComponent).
 */
interface WalletFragmentInjector
