package app.search3

/**
 * Injection entry point of HomeSearchFragment (Hilt_HomeSearchFragment casts its component to it);
 * the hand-written fragment component implements it. The fragment has no injected members.
 */
interface HomeSearchFragmentComponent
