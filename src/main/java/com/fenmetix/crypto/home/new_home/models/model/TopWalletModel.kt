/*
 * Carries one wallet entry as an IModel and Parcelable, so it can fill the data list of
 * AdditionalDataModel; only image is nullable.
 */
package com.fenmetix.crypto.home.new_home.models.model

import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopWalletModel(
    val portfolioId: String,
    val link: String,
    val name: String,
    val image: String?,
    val profitPercent: Double,
    val subName: String,
    val showSubName: Boolean,
    val formattedProfitLoss: String,
    val address: String,
): IModel, Parcelable
