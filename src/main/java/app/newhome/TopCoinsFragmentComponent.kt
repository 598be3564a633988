package app.newhome

/**
 * Injection entry point of NewHomeTopCoinsFragment (Hilt_NewHomeTopCoinsFragment casts its
 * component to it); the hand-written fragment component implements it. No injected members.
 */
interface TopCoinsFragmentComponent
