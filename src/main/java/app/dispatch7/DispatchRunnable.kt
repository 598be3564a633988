/*
 * Bundles one piece of UI work as a Runnable. Each instance carries an integer opcode and two
 * untyped slots, target and argument, and run casts them to the types that opcode's branch expects
 * before doing one action. The branches shift a search screen's content, refill a portfolio
 * history or open a transaction's details, open a network row menu, install chart markers and a
 * line gradient, map story-player taps to navigation, switch alert tabs and release a surface
 * pair. The creator must pair each opcode with matching target and argument types, because a
 * mismatch throws ClassCastException only when run executes. The branches share no state.
 */
package app.dispatch7

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import androidx.core.content.ContextCompat
import app.analytics.dpToPx
import app.analytics.getFragmentColor
import app.chart3.CrosshairMarker
import app.markers.InsightMarkerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.github.mikephil.charting.charts.LineChart
import extensions.dpToPx
import extensions.resolveThemeColor
import android.graphics.SurfaceTexture
import android.view.Surface
import app.peltedor.ui4.PlayerState
import app.collections.CollectionUtils
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import android.view.View
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import android.os.Bundle
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import extensions.showDialogFragment
import selectiontypes.SelectionTypes
import androidx.viewpager2.widget.ViewPager2
import app.analytics.setMargins
import app.ui.binding.SearchScreenBinding
import com.fenmetix.crypto.home.alerts.AlertsListFragment

// The other opcodes (biometric, media3 player, CameraX, billing, the full-screen chart, the stories player's group
// touch and app events) wait in DispatchRunnable.2.kt
// (pending); move each back into this when as its classes land, then delete that file.
class DispatchRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Picks the branch by opcode. An opcode with no branch here falls through the when and does
     * nothing. A return inside a branch leaves run entirely.
     */
    override fun run() {
        when (opcode) {
            8 -> {
                val binding = argument as SearchScreenBinding
                // A null target means no explicit offset was given, so the list's current vertical
                // scroll offset is used instead. The content then moves up by that amount through
                // a negative top margin: an offset of 120 px gives top = -120.
                val extra = target as Int?
                    ?: binding.listView.computeVerticalScrollOffset()
                // (searchLayoutPortfoliosHistory: the search row's ConstraintLayout)
                binding.contentLayout.setMargins(top = -extra)
            }

            9 -> {
                val host = target as PortfolioHistoryFragment
                val filtered = argument as List<*>
                // The filtered list is converted to an ArrayList before it is handed to the
                // history adapter's updateItems.
                host.historyAdapter.value.updateItems(CollectionUtils.toArrayList(filtered))
            }

            10 -> {
                val transaction = target as TransactionModel
                val host = argument as PortfolioHistoryFragment

                // The details open with the editable flag true only when the selection type is a
                // portfolio type or a coin type. Any other selection type passes false.
                val editable = SelectionTypes.isPortfolioType(host.viewModel.selectionType) ||
                    SelectionTypes.isCoinType(host.viewModel.selectionType)

                val selectionType = host.viewModel.selectionType

                val dialog = PortfoliosTransactionDetailsFragment()
                val args = Bundle().also {
                    it.putParcelable("extra_transaction_model", transaction)
                    it.putBoolean("extra_transaction_editable", editable)
                    // The coin id key is still put, with a null value.
                    it.putString("EXTRA_KEY_COIN_ID", null)
                    it.putString("extra_key_explorer_source", "portfolio")
                    it.putParcelable("extra_key_portfolio_selection_type", selectionType)
                }
                dialog.arguments = args
                // The sheet goes through the host's childFragmentManager, so it is tied to the
                // history fragment rather than to its activity.
                showDialogFragment(dialog, host.childFragmentManager)
            }


            11 -> {
                val fragment = target as PortfolioNetworkSelectionFragment
                val anchor = argument as View
                // A runnable that runs after the fragment is no longer added does nothing.
                if (!fragment.isAdded) return

                // The menu opens for the first model flagged selected. When no model is selected,
                // no menu is shown.
                val selected = fragment.viewModel.firstOrNull { model -> model.selected }
                    ?: return

                fragment.showItemMenu(selected, anchor)
            }

            12 -> {
                val activity = target as ExchangeInfoActivity
                val color = resolveThemeColor(R.attr.textColorPrimary, activity, true)
                val offset = dpToPx(4.0f, activity)
                val chart = argument as LineChart
                // The marker gets the theme's primary text color, a 4 dp offset and the chart's
                // height as read when this runs. A view's height is 0 before layout, so the marker
                // only gets the real height if this runs after the chart is measured.
                chart.marker = InsightMarkerView(activity, color, offset, chart.height.toFloat(), 0)
            }

            14 -> {
                val chartView = target as LineChartDisallowTouch

                val fragment = argument as NFTFloorPriceChartFragment

                val context = fragment.requireContext()

                // The crosshair marker spans the chart's current full height and uses a 4 dp
                // radius. It gets four separate Paint objects, which are configured after being
                // attached.
                val marker = chartView.height.toFloat().let { chartHeight ->
                    val paintDot = Paint()
                    val paintInnerCircle = Paint()
                    val paintOuterCircle = Paint()
                    val paintLine = Paint()

                    val chart = CrosshairMarker()
                    chart.completeHeight = chartHeight
                    chart.radius = 4.0f.dpToPx(context)

                    chart.dotPaint = paintDot
                    chart.innerRingPaint = paintInnerCircle
                    chart.outerRingPaint = paintOuterCircle
                    chart.linePaint = paintLine

                    // The dot stroke is 0.5 dp and the line stroke is twice that, 1 dp. The line's
                    // dash pattern is 7 px on and 7 px off in raw pixels, not dp.
                    val strokeWidth = dpToPx(0.5f, context)
                    paintDot.strokeWidth = strokeWidth
                    paintDot.color = resolveThemeColor(R.attr.colorLine, context, true)
                    paintInnerCircle.color = resolveThemeColor(R.attr.colorWhite, context, true)
                    paintOuterCircle.color = resolveThemeColor(R.attr.colorBox, context, true)
                    paintLine.color = resolveThemeColor(R.attr.colorGrey150, context, true)
                    paintLine.pathEffect = DashPathEffect(floatArrayOf(7f, 7f), 0f)
                    paintLine.style = Paint.Style.STROKE
                    paintLine.strokeWidth = strokeWidth * 2

                    chart
                }

                chartView.marker = marker

                // On API 29 and up, the gradient runs left to right across the chart's width with
                // three stops: down-trend color at 0, the default line background at 0.5 and
                // up-trend color at 1. This uses the LinearGradient constructor that takes long
                // colors. Older versions get a two-color down-to-up gradient with no middle stop,
                // with colors read through ContextCompat rather than the fragment.
                val shader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val colors = intArrayOf(
                        fragment.getFragmentColor(R.color.downTrendColor),
                        fragment.getFragmentColor(R.color.bg_line_default),
                        fragment.getFragmentColor(R.color.upTrendColor),
                    )
                    val packedColors = LongArray(3)
                    for (index in 0 until 3) {
                        // Color.pack converts each int ARGB color into the long form that the
                        // constructor requires. The loop covers exactly the three entries.
                        packedColors[index] = Color.pack(colors[index])
                    }

                    LinearGradient(
                        0f,
                        0f,
                        chartView.width.toFloat(),
                        0f,
                        packedColors,
                        floatArrayOf(0f, 0.5f, 1f),
                        Shader.TileMode.CLAMP,
                    )
                } else {
                    LinearGradient(
                        0f,
                        0f,
                        chartView.width.toFloat(),
                        0f,
                        ContextCompat.getColor(chartView.context, R.color.downTrendColor),
                        ContextCompat.getColor(chartView.context, R.color.upTrendColor),
                        Shader.TileMode.CLAMP,
                    )
                }

                // The shader is set on the renderer's paint, so the line's color follows x
                // position. CLAMP holds the end colors beyond either edge.
                chartView.renderer.paintRender.shader = shader
            }

            22 -> {
                val coordinates = target as Pair<*, *>
                val playerState = argument as PlayerState
                // touchX is the pressed x. touchPosition.first bounds the regions using integer
                // division. For 1080, the left quarter ends below 270 and the right quarter starts
                // above 810. For 1001, those bounds are 250 and 750.
                val touchX = coordinates.first as Number

                // toque no quarto esquerdo, no quarto direito ou no centro da view
                if (touchX.toFloat() < (playerState.touchPosition.first as Number).toInt() / 4) {
                    // In right-to-left layouts the two side regions swap roles: the left quarter
                    // advances and the right quarter goes back.
                    if (playerState.isLayoutDirectionLtr.invoke()) {
                        playerState.onPreviousClick.invoke()
                    } else {
                        playerState.onNextClick.invoke(true)
                    }
                } else if (touchX.toFloat() > (playerState.touchPosition.first as Number).toInt() * 3 / 4) {
                    if (playerState.isLayoutDirectionLtr.invoke()) {
                        playerState.onNextClick.invoke(true)
                    } else {
                        playerState.onPreviousClick.invoke()
                    }
                } else {
                    // A touch between the two bounds, including a touch exactly on either bound,
                    // toggles the controls.
                    playerState.onControlsVisibilityToggle.invoke()
                }
            }

            25 -> {
                val host = target as AlertsListFragment
                val binding = host.binding
                // (tabIndexResolver: the view model's alert modes in tab order)
                val provider = host.viewModel.value.tabs
                val key = argument as String
                // indexOf yields -1 when the key is not one of the tabs. The pager switches
                // without smooth scrolling.
                val idx = provider.indexOf(key)
                binding.viewPager.setCurrentItem(idx, false)
            }

            // The Surface is released before the SurfaceTexture it wraps.
            19 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
        }
    }
}
