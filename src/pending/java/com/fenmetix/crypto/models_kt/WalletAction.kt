/*
 * Pairs a title and an icon, both held as Int values, with a w3d action type.
 */
package com.fenmetix.crypto.models_kt

import com.walletconnect.w3d

data class WalletAction(
    val title: Int,
    val icon: Int,
    val actionType: w3d
)
