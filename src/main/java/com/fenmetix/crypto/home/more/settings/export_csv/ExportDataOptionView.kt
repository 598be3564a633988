package com.fenmetix.crypto.home.more.settings.export_csv

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** One row of the export sheet: what is exported (its text); a tap starts that export. */
class ExportDataOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL
        minHeight = (56 * resources.displayMetrics.density).toInt()
        isClickable = true
    }
}
