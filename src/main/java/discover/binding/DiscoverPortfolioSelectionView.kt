/*
 * Builds a horizontally scrolling strip of text tabs from a list of selection rows, with its
 * scroll bar hidden. Each setItems call rebuilds the strip, and a tap reports the tab's row to
 * whichever listener is set at that moment.
 */
package discover.binding

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The discover page's portfolio selection: one tab per selection row ("All" first), the selected
 * one bold; a tap reports the row to the page.
 */
class DiscoverPortfolioSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    /**
     * Read when a tab is tapped rather than when it is built, so a listener set after setItems
     * still gets taps. While it is null, taps do nothing.
     */
    private var listener: ((PortfolioSelectionModel) -> Unit)? = null
    var items: List<PortfolioSelectionModel> = emptyList()
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setOnItemSelectedListener(listener: (PortfolioSelectionModel) -> Unit) {
        this.listener = listener
    }

    fun setItems(items: List<PortfolioSelectionModel>) {
        this.items = items
        // Every call drops all existing tabs. Bold comes only from each row's selected flag, so
        // showing a new selection means calling setItems again with updated rows.
        row.removeAllViews()
        // This is 12 dp in whole pixels. At density 2.0 it gives 24 px of padding on the left and
        // right and 12 px above and below.
        val pad = (12 * resources.displayMetrics.density).toInt()
        items.forEach { item ->
            row.addView(TextView(context).apply {
                text = item.displayName
                tag = item.id
                setPadding(pad, pad / 2, pad, pad / 2)
                setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { listener?.invoke(item) }
            })
        }
    }
}
