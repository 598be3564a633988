package com.fenmetix.crypto.base

import app.analytics.capitalize

/**
 * A plan identifier ("free", "premium") as shown: capitalised.
 */
fun currencyIdentifierToText(id: String): String = id.capitalize()
