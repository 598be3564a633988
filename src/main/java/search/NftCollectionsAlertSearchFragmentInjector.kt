package search

/**
 * Injection entry point of home.alerts.nft.NftCollectionsAlertSearchFragment (its Hilt_ base casts the fragment
 * component to it); the hand-written component (di.activity.FragmentComponent) implements it. Nothing is injected.
 */
interface NftCollectionsAlertSearchFragmentInjector
