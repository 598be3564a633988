package app.newhome

/**
 * Injection entry point of NewHomeAdditionalCoinListFragment (Hilt_NewHomeAdditionalCoinListFragment
 * casts its component to it); the hand-written fragment component implements it. No injected members.
 */
interface AdditionalCoinListFragmentComponent
