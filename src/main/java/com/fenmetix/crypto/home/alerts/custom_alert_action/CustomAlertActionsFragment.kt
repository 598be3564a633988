package com.fenmetix.crypto.home.alerts.custom_alert_action

/**
 * The create-alert actions of the alerts tab, under its list and in its create sheet; it reads the coin
 * from "EXTRA_KEY_COIN" and "EXTRA_FROM_BOTTOM_SHEET". Written from its callers (the CustomAlertsFragment
 * copies). The alert forms its actions open (J36: CreateAlertActivity and its price, volume and market-cap
 * forms) are missing from the first commit, so it shows no action.
 */
class CustomAlertActionsFragment : Hilt_CustomAlertActionsFragment()
