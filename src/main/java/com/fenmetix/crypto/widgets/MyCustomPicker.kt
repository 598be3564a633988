package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.list.ClickHandler

/**
 * A drop-down picker of a few labels (report periods, filters): shows the chosen label, opens its
 * list when tapped and tells the listener which label and position were picked.
 */
class MyCustomPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatAutoCompleteTextView(context, attrs) {

    fun interface OnSelectedListener {
        fun onSelected(item: String, position: Int)
    }

    var items: List<String> = emptyList()
        private set

    var listener: OnSelectedListener? = null
        private set

    init {
        keyListener = null
        isCursorVisible = false
        setOnClickListener(ClickHandler(this, 4))
        setOnItemClickListener { _, _, position, _ -> listener?.onSelected(items[position], position) }
    }

    /** Shows [items] as the choices; the first is shown as chosen until the user picks another. */
    fun setItems(items: List<String>) {
        this.items = items
        setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items))
        setText(items.firstOrNull().orEmpty(), false)
    }

    fun setOnSelectedListener(listener: OnSelectedListener?) {
        this.listener = listener
    }
}
