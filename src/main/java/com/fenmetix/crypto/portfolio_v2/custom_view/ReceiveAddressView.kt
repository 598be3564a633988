package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The receive screen's address: the whole address, with the given segments of it (the parts a user checks
 * against what the sender pastes: its start and end) in bold. No address: empty.
 */
class ReceiveAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun bind(address: String?, segments: List<String>) {
        if (address == null) {
            text = ""
            return
        }
        val spannable = SpannableString(address)
        var from = 0
        for (segment in segments) {
            val start = address.indexOf(segment, from).takeIf { segment.isNotEmpty() && it >= 0 } ?: continue
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + segment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = start + segment.length
        }
        text = spannable
    }
}
