package app.portfolio.flow

/**
 * Injection entry point of NewHomeFragment (Hilt_NewHomeFragment casts its component to it); the
 * hand-written fragment component implements it. The fragment has no injected members.
 */
interface NewHomeFragmentComponent
