/*
 * Parcelable description of a value picker: its title, the choices, the action type and the entry
 * passed as the selected one.
 */
package com.fenmetix.crypto.appwidget.value_picker

import android.os.Parcelable
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetValuePickerModel(
    val actionTitle: String,
    val widgetValueModels: List<WidgetValueModel>,
    val actionType: WidgetActionType,
    val selectedValueModel: WidgetValueModel,
) : Parcelable
