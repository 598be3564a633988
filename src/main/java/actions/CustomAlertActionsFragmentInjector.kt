package actions

/**
 * Injection entry point of home.alerts.custom_alert_action.CustomAlertActionsFragment (its Hilt base
 * casts its component to it); the hand-written fragment component implements it. No injected members.
 */
interface CustomAlertActionsFragmentInjector
