package defi.totalvalue

/**
 * Injection entry point of DefiFragment (Hilt_DefiFragment casts its component to it); the hand-written fragment
 * component implements it. No injected members.
 */
interface DefiFragmentEntryPoint
