package defi.totalvalue

/**
 * Injection entry point of DefiIncludeTotalValueFragment (Hilt_DefiIncludeTotalValueFragment casts its component
 * to it); the hand-written fragment component implements it. No injected members.
 */
interface DefiIncludeTotalValueFragmentEntryPoint
