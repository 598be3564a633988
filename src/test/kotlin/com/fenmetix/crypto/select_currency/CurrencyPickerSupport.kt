package com.fenmetix.crypto.select_currency

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import org.robolectric.shadows.ShadowLooper

/** Acts on the coin / currency picker (SelectCurrencyActivity) as a user does: waits for its rows, taps one. */
object CurrencyPickerSupport {

    /** The rows' labels ("Name (SYMBOL)"), in order. */
    fun labels(picker: SelectCurrencyActivity): List<String> = picker.coins.map { "${it.name} (${it.symbol})" }

    /** Waits until the picker lists [label] (at most ~10 s). */
    fun await(picker: SelectCurrencyActivity, label: String) {
        repeat(200) {
            if (label in labels(picker)) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** Taps the row of [label]. */
    fun pick(picker: SelectCurrencyActivity, label: String) {
        await(picker, label)
        val list = picker.findViewById<RecyclerView>(R.id.select_currency_list)
        val offset = (if (picker.showHeader) 1 else 0) + (if (picker.showAddTransaction) 1 else 0)
        val position = labels(picker).indexOf(label) + offset
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
