package spans

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import com.fentavio.peltedor.config.styling.TextDecoration
import com.fentavio.peltedor.data.PeltedorTextLayer

// The text with the layer's decoration, as TextLayerView.updateLayout decorates the whole text (TextLayerView
// builds each animated copy's text with it).
internal fun CharSequence.toSpannable(layer: PeltedorTextLayer?): Spannable =
    SpannableString(this).apply {
        val decoration = layer?.decoration
        if (decoration == TextDecoration.UNDERLINE || decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
            setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (decoration == TextDecoration.STRIKE_THROUGH || decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
            setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
