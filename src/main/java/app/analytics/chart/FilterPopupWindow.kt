/*
 * Builds a small popup in one of two forms and shows it straight from the constructor, so creating
 * an instance is what displays it. The first constructor turns a bound text view into a label
 * centred horizontally on a parent view, and a tap on the label closes it. The second inflates the
 * date-range list and wires seven range items to a DateRangeClickHandler. It then places the list
 * beside an anchor, above or below depending on free space.
 */
package app.analytics.chart

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import app.analytics.dpToPixels
import app.analytics.getLocationOnScreen
import app.analytics.getShadowInsets
import app.analytics.measureHeight
import app.analytics.measureWidth
import app.analytics.setLayoutWidth
import app.analytics.shortenAddress
import app.portfolio.analytics.ChartRange
import app.ui.PopupCallback
import androidx.viewbinding.ViewBindings
import app.ui.binding.SkeletonBinding
import kotlin.math.min
import com.fenmetix.crypto.R

class FilterPopupWindow : PopupWindow {

    /**
     * Holds the handler passed to whichever constructor ran.
     */
    val callback: Function<*>

    constructor(parent: View,
                filterBinding: SkeletonBinding,
                filterType: String,
                callback: PopupCallback) : super(filterBinding.rootView as AppCompatTextView,
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        this.callback = callback
        // A background drawable, together with focusable and outside-touchable, makes a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isFocusable = true
        this.isOutsideTouchable = true

        val filterText = filterBinding.rootView
        filterText.text = filterType.shortenAddress(null)
        filterText.setOnClickListener {
            this@FilterPopupWindow.dismiss()
        }

        // x centres the label on the parent: parent left plus half its width, minus half the label
        // width. For example, left 100, width 400 and label 120 give 240. y is the parent's top
        // plus the label height.
        val locationXY = parent.getLocationOnScreen()
        animationStyle = R.style.DateRangePopupAnimation
        showAtLocation(parent, Gravity.NO_GRAVITY,
            locationXY[0] + parent.width / 2 - filterText.measureWidth() / 2,
            locationXY[1] + filterText.measureHeight())
    }

    constructor(rootView: ViewGroup, anchor: View, callback: DateRangeClickHandler) : super(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
        // A tag that is not exactly a ChartRange constant name makes valueOf throw
        // IllegalArgumentException on click.
        this.callback = callback
        // Each item's tag (a ChartRange's name) picks the range passed to the handler.
        val itemClickListener = View.OnClickListener { v ->
            callback(ChartRange.valueOf(v.tag as String))
        }
        val context = rootView.context
        // With attachToRoot false, rootView only supplies layout parameters and the view is not
        // added to it.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.popup_date_range, rootView, false)

        // Every child view is required; a missing one fails with its resource name
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + contentView.resources.getResourceName(id))
        val list = ViewBindings.findChildViewById<View>(contentView, R.id.list_date_range) as LinearLayoutCompat?
            ?: throw missingView(R.id.list_date_range)
        val item1 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_1m) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_1m)
        val item2 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_1w) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_1w)
        val item3 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_1y) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_1y)
        val item4 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_popup_24h) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_popup_24h)
        val item5 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_3m) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_3m)
        val item6 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_6m) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_6m)
        val item7 = ViewBindings.findChildViewById<View>(contentView, R.id.tv_chart_range_all) as AppCompatTextView?
            ?: throw missingView(R.id.tv_chart_range_all)
        // The layout's root must be a CardView. It becomes the popup content and is measured
        // below.
        val root = contentView as CardView

        val displayMetrics = context.resources.displayMetrics
        // The width is 48.8% of the screen width, capped at 176dp. On a 1080px screen at density 3
        // that is min(527, 528) = 527px.
        val width = (displayMetrics.widthPixels * 0.488).toInt()
        list.setLayoutWidth(min(width,
            context.dpToPixels(176)))
        setContentView(root)
        item1.setOnClickListener(itemClickListener)
        item2.setOnClickListener(itemClickListener)
        item3.setOnClickListener(itemClickListener)
        item4.setOnClickListener(itemClickListener)
        item5.setOnClickListener(itemClickListener)
        item6.setOnClickListener(itemClickListener)
        item7.setOnClickListener(itemClickListener)

        val screenHeight = context.resources.displayMetrics.heightPixels
        val anchorPosition = anchor.getLocationOnScreen()
        val popupHeight = root.measureHeight()
        // Measuring with unspecified specs makes measuredWidth below hold the content's natural
        // width.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val shadowXOffset = root.getShadowInsets().first.toInt()
        // This lines the popup's right edge up with the anchor's right edge, shifted right by the
        // horizontal shadow inset. For example, anchor x 800, anchor width 100, popup width 500
        // and inset 10 give 410.
        val showX = anchorPosition[0] - root.measuredWidth + shadowXOffset + anchor.width
        // The popup opens above the anchor when the space from the anchor's top to the screen
        // bottom is less than twice the popup height. For example, with a screen of 2000, anchor
        // top 1700 and popup 200, 300 < 400, so y = 1700 - 200 - 2dp. Otherwise it opens 2dp below
        // the anchor.
        val showY = if (screenHeight - anchorPosition[1] < popupHeight * 2) {
            anchorPosition[1] - popupHeight - context.dpToPixels(2)
        } else {
            anchorPosition[1] + anchor.height + context.dpToPixels(2)
        }

        showAtLocation(anchor, Gravity.NO_GRAVITY, showX, showY)
    }
}
