/*
 * Parcelable picker entry: display text, plus an optional id that defaults to null.
 */
package com.fenmetix.crypto.appwidget.value_picker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetValueModel(val actionText: String, val actionId: String? = null) : Parcelable
