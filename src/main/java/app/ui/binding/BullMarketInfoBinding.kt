package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView

/**
 * Views of fragment_bull_market_info, the bull-market price sheet (BullMarketInfoBindingInflater builds it from five
 * views, BullMarketInfoClickListener and the typewriter read [priceInput] and [textView]). Callers also name it
 * databinding.FragmentBullMarketInfoBinding.
 */
class BullMarketInfoBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val buttonNotify: AppCompatButton,
    /** The description, typed out letter by letter. */
    @JvmField val textView: AppCompatTextView,
    @JvmField val moreText: UnderlinedTextView,
    /** What a typed price needs from today's, or why it is refused. */
    @JvmField val notifyMessage: AppCompatTextView,
) : ViewBinding {
    @JvmField val title: AppCompatTextView = rootView.findViewById(R.id.text_view_bull_market_title)
    @JvmField val priceInput: AppCompatEditText = rootView.findViewById(R.id.edit_text_bull_market_price)

    override fun getRoot(): View = rootView
}
