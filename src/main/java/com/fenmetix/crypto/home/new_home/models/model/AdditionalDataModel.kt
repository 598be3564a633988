/*
 * Groups a title, an optional AdditionalDataType and a list of IModel items into one Parcelable
 * value.
 */
package com.fenmetix.crypto.home.new_home.models.model

import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import app.home.model.AdditionalDataType
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdditionalDataModel<T: IModel>(
    var title: String,
    var type: AdditionalDataType?,
    var data: List<T>
): Parcelable
