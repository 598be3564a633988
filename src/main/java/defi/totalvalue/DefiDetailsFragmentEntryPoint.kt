package defi.totalvalue

/**
 * Injection entry point of DefiDetailsFragment (Hilt_DefiDetailsFragment casts its component to it); the
 * hand-written fragment component implements it. No injected members.
 */
interface DefiDetailsFragmentEntryPoint
