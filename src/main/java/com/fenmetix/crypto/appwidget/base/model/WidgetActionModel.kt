package com.fenmetix.crypto.appwidget.base.model

import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel

/** One row of a widget's configure screen, a setting's title and what is picked. */
data class WidgetActionModel(
    val title: String,
    val value: WidgetValueModel,
    val type: WidgetActionType,
)
