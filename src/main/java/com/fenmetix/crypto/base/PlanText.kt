package com.fenmetix.crypto.base

import app.analytics.capitalize

/**
 * A plan identifier ("free", "premium") as shown: capitalised. Written from its caller
 * ManagePortfoliosFragment (a member of the first commit's billing menu base there; the fragment
 * stands on Hilt_ManagePortfoliosFragment).
 */
fun currencyIdentifierToText(id: String): String = id.capitalize()
