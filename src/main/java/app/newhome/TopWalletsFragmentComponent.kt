package app.newhome

/**
 * Injection entry point of NewHomeTopWalletsFragment (Hilt_NewHomeTopWalletsFragment casts its
 * component to it); the hand-written fragment component implements it. No injected members.
 */
interface TopWalletsFragmentComponent
