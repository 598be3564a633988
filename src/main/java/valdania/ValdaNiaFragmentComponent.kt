package valdania

/**
 * Injection entry point of home.alerts.ValdaNiaFragment (Hilt_ValdaNiaFragment casts its component
 * to it); the hand-written fragment component implements it. No injected members.
 */
interface ValdaNiaFragmentComponent
