package com.fenmetix.crypto.home.more.wallet_connection_chooser.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A wallet the chooser offers for signing in or assigning: [packageData] the wallet app's package, [sound] the
 * sound played when it is picked; [connectOther] marks the "other wallet" row, [drawableRes] an icon of the app's
 * own (MultiTypeViewHolder2 kind 27 shows it).
 */
@Parcelize
data class ElriBexChooserModel(
    val id: String,
    val name: String,
    val logo: String?,
    val packageData: String? = null,
    val isSelected: Boolean = false,
    val chainWalletTypes: Map<String, Int?>? = null,
    val connectionTypes: List<String> = emptyList(),
    val sound: String? = null,
    val connectOther: Boolean = false,
    val drawableRes: Int? = null,
) : Parcelable
