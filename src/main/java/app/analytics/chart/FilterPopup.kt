/*
 * Builds a dropdown of analytics filters and shows it next to an anchor view as soon as it is
 * constructed. The init block adds one row per filter and keeps the filter's key in the row's tag.
 * It then gives each row a click that hands the matching filter to the handler. Last, it measures
 * the content and places the popup right-aligned to the anchor, below it or above it.
 */
package app.analytics.chart

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.core.view.forEach
import app.analytics.dpToPixels
import app.analytics.getLocationOnScreen
import app.analytics.getShadowInsets
import app.analytics.measureHeight
import app.analytics.setLayoutWidth
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import kotlin.math.min

class FilterPopup(
    root: ViewGroup,
    private val anchor: View,
    private val filters: List<AnalyticsFilterModel>,
    private val listener: AnalyticsFilterClickHandler
) : PopupWindow(WRAP_CONTENT, WRAP_CONTENT) {

    private val context: Context = root.context
    private val popupBinding: AnalyticsFilterPopupBinding

    init {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.analytics_filter_popup, root, false)

        popupBinding = AnalyticsFilterPopupBinding.bind(popupView)

        // The width is the smaller of 48.8% of the screen width and 176dp. For example, a 1080px
        // screen gives 527px, and at density 2.75 the 176dp cap is 484px, so 484px is used.
        popupBinding.contentFiltersPopup.setLayoutWidth(min((context.resources.displayMetrics.widthPixels * 0.488).toInt(), context.dpToPixels(176)))
        contentView = popupBinding.root
        filters.forEach { filter ->
            val itemView = inflater.inflate(R.layout.analytics_filter_popup_item, null, false)
            val binding = AnalyticsFilterPopupItemBinding.bind(itemView)

            binding.textview.text = filter.name
            binding.root.tag = filter.key

            popupBinding.contentFiltersPopup.addView(binding.root)
        }
        // Listeners are attached only after every item is added. Each one passes the filter whose
        // key is that item's tag.
        popupBinding.contentFiltersPopup.forEach {
            // If two filters share a key, every row with that key reports the first of those
            // filters.
            it.setOnClickListener { listener(filters.first { f -> f.key == it.tag.toString() }) }
        }

        val screenHeight = context.resources.displayMetrics.heightPixels
        val anchorYLocation: Int
        val yOffset: Int
        val anchorLocation = anchor.getLocationOnScreen()

        val popupHeight = popupBinding.root.measureHeight()
        val containerView = popupBinding.root
        // Measuring with no constraints gives the content's natural width, which xPos uses below.
        containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val shadowInsets = containerView.getShadowInsets().first
        // The anchor's left edge plus its width, minus the popup width, lines the two right edges
        // up; the first shadow inset then shifts the popup right.
        val xPos = anchorLocation[0] - containerView.measuredWidth + anchor.width + shadowInsets.toInt()

        // Open above the anchor when there is not enough room below it.
        if (screenHeight - anchorLocation[1] < popupHeight * 2) {
            anchorYLocation = anchorLocation[1]
            yOffset = anchorYLocation - popupHeight - context.dpToPixels(2)
        } else {
            anchorYLocation = anchorLocation[1] + anchor.height
            yOffset = anchorYLocation + context.dpToPixels(2)
        }

        showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yOffset)
    }

}
