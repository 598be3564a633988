package alerts

/**
 * Injection entry point of home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment (its Hilt base casts its
 * component to it); the hand-written fragment component implements it. No injected members.
 */
interface CoinCustomAlertsFragmentInjector
