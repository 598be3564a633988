/*
 * Shows a portfolio's holdings as a pie chart with a two-column legend grid, and lets the user
 * share a screenshot of the screen. updateData loads one portfolio's items, or the merged items of
 * all portfolios when none is set, sorts them by USD total and folds them into at most twelve Pie
 * slices. showPercents then builds the legend adapter, and setData hands the entries to the chart
 * and highlights the first slice. Selection is kept in step both ways: tapping a slice updates the
 * adapter's selectedEntry and the center text, and tapping a legend row highlights the slice at
 * the same index.
 */
package com.fenmetix.crypto.portfolio.analytics

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import java.io.File
import java.io.FileOutputStream
import java.util.Random

class PieChartFragmentKt : BaseHomeFragment() {

    private lateinit var pieChart: PieChart
    private lateinit var pieAdapter: PieAdapter
    private lateinit var pieRecycler: RecyclerView
    /**
     * Null means every portfolio's items are merged; onResume and onViewCreated pass this stored
     * value back into updateData to rebuild the chart.
     */
    private var portfolio: PortfolioKt? = null
    private lateinit var pieShare: ImageView
    private lateinit var empty: View

    override fun getPageTitle(): Int {
        return R.string.label_pie_chart
    }

    /**
     * Rebuilds on every resume, so holdings changed elsewhere show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        updateData(portfolio)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pie_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run first because initChart and updateData use the lateinit views it
        // assigns.
        initView(view)
        initChart()
        updateData(portfolio)
    }

    /**
     * Captures the whole window through rootView rather than only the passed view, and copies the
     * cache while caching is still enabled.
     */
    private fun getScreenShot(view: View): Bitmap {
        val rootView = view.rootView
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows percent values and a theme-coloured hole; the legend and slice labels are hidden
     * because the adapter grid acts as the legend, and the center text shows the selected slice.
     */
    private fun initChart() {
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        pieChart.dragDecelerationFrictionCoef = 0f
        pieChart.isDrawHoleEnabled = true
        pieChart.setTransparentCircleColor(Color.BLACK)
        // An alpha of 1 out of 255 leaves the ring around the hole nearly invisible.
        pieChart.transparentCircleAlpha = 1
        pieChart.setDrawCenterText(true)
        pieChart.holeRadius = 40f
        pieChart.holeColor = ContextCompat.getColor(mActivity, if (UserPref.isDarkMode()) R.color.primaryDarkMode else R.color.primaryLightMode)
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        pieChart.rotationAngle = 0f
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    // The cast holds because the only data set is built from PieEntry objects in
                    // setData.
                    it as PieEntry
                    pieChart.centerText = it.label.replace(" ", "\n")
                    pieAdapter.selectedEntry = it
                    pieAdapter.notifyDataSetChanged()
                }
            }

            // Clears both the center text and the row highlight in the legend grid.
            override fun onNothingSelected() {
                pieChart.centerText = ""
                pieAdapter.selectedEntry = null
                pieAdapter.notifyDataSetChanged()
            }
        })
        pieChart.legend.isEnabled = false
        // A transparent colour and zero size together hide the labels drawn on the slices.
        pieChart.setEntryLabelColor(Color.TRANSPARENT)
        pieChart.setEntryLabelTextSize(0f)
        pieChart.centerTextSize = 16f
        pieChart.setCenterTextColor(
            ContextCompat.getColor(
                mActivity,
                if (UserPref.isDarkMode()) R.color.textDarkMode else R.color.textLightMode
            )
        )
        pieChart.centerText = ""
    }

    private fun initView(view: View) {
        pieShare = view.findViewById(R.id.action_share_pie_chart)
        pieShare.setOnClickListener {
            val v = view.findViewById<View>(R.id.view_fragment_pie_chart)
            val image = getScreenShot(v)
            // The same file name is written on every share, so each screenshot replaces the
            // previous one.
            shareImage(store(image, "CoinState.jpg"))
        }
        pieChart = view.findViewById(R.id.pie_chart)
        pieRecycler = view.findViewById(R.id.recycler_view)
        empty = view.findViewById(R.id.label_pie_chart_empty)
    }

    private fun setData(pEntries: MutableList<PieEntry>, pColors: MutableList<Int>) {
        val set = PieDataSet(pEntries, "")
        set.sliceSpace = 0f
        set.selectionShift = 0f
        set.setDrawIcons(false)
        // These later values replace the zeros set a few lines above, so slices get a 1-pixel gap
        // and shift 10 when selected.
        set.sliceSpace = 1f
        set.iconsOffset = MPPointF(0f, 40f)
        set.selectionShift = 10f
        pColors.add(ColorTemplate.getHoloBlue())
        set.colors = pColors
        set.valueLinePart1OffsetPercentage = 80f
        set.valueLinePart1Length = 0.2f
        set.valueLinePart2Length = 0.4f
        set.valueLineColor = Color.TRANSPARENT
        set.valueLineWidth = 0f
        set.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val data = PieData(set)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(0f)
        data.setValueTextColor(Color.TRANSPARENT)
        pieChart.data = data
        if (pEntries.size > 0) {
            // Any previous highlight is cleared, then x index 0 in data set 0 is highlighted; this
            // is the largest slice, matching the adapter's first selectedEntry.
            pieChart.highlightValues(null)
            pieChart.highlightValues(arrayOf(Highlight(0f, Float.NaN, 0)))
            pieChart.centerText = pEntries[0].label.replace(" ", "\n")
        }
        pieChart.invalidate()
    }

    private fun shareImage(file: File) {
        // The content URI plus the read-permission flag let the receiving app open a file in this
        // app's private cache.
        val uri = FileProvider.getUriForFile(mActivity, "com.fenmetix.crypto", file)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, "Share Screenshot"))
        }
        catch (e: Exception) {
            Utils.showShortMessage(mActivity, "No App Available")
        }
    }

    /**
     * An empty list hides the chart and grid and shows the empty label; otherwise a new two-column
     * adapter replaces the old one on every call.
     */
    private fun showPercents(pies: List<Pie>) {
        if (pies.isEmpty()) {
            pieRecycler.visibility = View.GONE
            pieChart.visibility = View.GONE
            empty.visibility = View.VISIBLE
        }
        else {
            pieRecycler.visibility = View.VISIBLE
            pieChart.visibility = View.VISIBLE
            empty.visibility = View.GONE
            pieRecycler.layoutManager = GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false)
            pieAdapter = PieAdapter(pies)
            pieRecycler.adapter = pieAdapter
        }
    }

    private fun store(bm: Bitmap, fileName: String): File {
        // Writes into an images folder in the app cache, creating it if needed.
        val dir = File(mActivity.cacheDir, "images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, fileName)
        try {
            val fOut = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 85 has no effect here.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut)
            fOut.flush()
            fOut.close()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    fun updateData(pPortfolio: PortfolioKt?) {
        this.portfolio = pPortfolio
        val allPortfolioItems = mutableListOf<PortfolioItem>()
        if (portfolio == null) {
            allPortfolioItems.clear()
            allPortfolioItems.addAll(PortfoliosManager.mergeAllPortfolioItems().filter { it.shouldShow() })
        }
        else {
            allPortfolioItems.clear()
            allPortfolioItems.addAll(PortfolioItem.RAO.findAll(portfolio!!.identifier).filter { it.shouldShow() })
        }
        // Largest holdings come first, so they get their own slices and the fixed palette colours.
        allPortfolioItems.sortByDescending { it.getTotalPrice(Constants.Currency.USD) }

        val list = mutableListOf<Pie>()
        var total = 0.0
        for ((index, value) in allPortfolioItems.withIndex()) {
            // Everything after the first eleven items is merged into one slice
            if (index > 10) {
                // With 15 items, indices 0 to 10 get their own slices, and at index 11 items 11 to
                // 14 are merged into one slice, giving 12 slices. With exactly 12 items, the
                // sublist holds one item, so it keeps its coin symbol instead of "Other".
                val pie = Pie.createNew(allPortfolioItems.subList(index, allPortfolioItems.size), index)
                total += pie.value
                list.add(pie)
                break
            }
            val pie = Pie.createNew(value, index)
            total += pie.value
            list.add(pie)
        }

        val entries = mutableListOf<PieEntry>()
        val colors = mutableListOf<Int>()
        list.forEachIndexed { _, it ->
            it.percent = FormatterUtils.formatPercent(it.value / total * 100)
            // This label is shown in the center text, with spaces turned into line breaks.
            val l = "${it.name} ${it.percent}"
            colors.add(it.color)
            val entry = PieEntry(it.value.toFloat(), l)
            entries.add(entry)
            // This link must be set before showPercents, because the adapter's initializer reads
            // pies[0].pieEntry with a non-null assertion and compares entries by identity.
            it.pieEntry = entry
        }

        showPercents(list)
        setData(entries, colors)
    }

    /**
     * It is an inner class so it can reach pieChart and mActivity from the fragment.
     */
    private inner class PieAdapter(private val pies: List<Pie>) : RecyclerView.Adapter<PieAdapter.ViewHolder>() {

        /**
         * Starts with the first pie selected, in step with the highlight that setData applies
         * afterwards.
         */
        var selectedEntry: PieEntry? = if (pies.size > 0) pies[0].pieEntry!! else null

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            val color: ImageView = v.findViewById(R.id.image_item_pie_chart_color)
            val name: TextView = v.findViewById(R.id.label_item_pie_chart_name)
            val percent: TextView = v.findViewById(R.id.label_item_pie_chart_percent)
            var item: View = v

            init {
                // Light mode gets the app text colour at creation; onBindViewHolder sets the
                // colour again on every bind.
                if (!UserPref.isDarkMode()) {
                    name.setTextColor(ContextCompat.getColor(mActivity, R.color.color_text))
                    percent.setTextColor(ContextCompat.getColor(mActivity, R.color.color_text))
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, c: Int) {
            val pie = pies[c]
            holder.color.setColorFilter(pie.color)
            holder.name.text = pie.name
            holder.percent.text = pie.percent
            // Selection is matched by checking whether the selected entry is this pie's own entry.
            if (selectedEntry != null && selectedEntry === pie.pieEntry) {
                // The selected row is drawn in its slice's colour; other rows use white in dark
                // mode or the app text colour.
                holder.name.setTextColor(pie.color)
                holder.percent.setTextColor(pie.color)
            }
            else {
                val color = if (UserPref.isDarkMode()) Color.WHITE else ContextCompat.getColor(mActivity, R.color.color_text)
                holder.name.setTextColor(color)
                holder.percent.setTextColor(color)
            }
            holder.item.setOnClickListener {
                pie.pieEntry?.let {
                    pieChart.highlightValues(null)
                    // Adapter position equals the entry's x index because pies and entries are
                    // built in the same order.
                    pieChart.highlightValues(arrayOf(Highlight(c.toFloat(), Float.NaN, 0)))
                    pieChart.invalidate()
                    selectedEntry = it
                    pieChart.centerText = it.label.replace(" ", "\n")
                    // Rebinding all rows moves the coloured highlight from the old row to the
                    // tapped one.
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int {
            return pies.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pie_chart, parent, false))
        }

    }

    /**
     * value is the USD amount, percent is filled in by updateData, and pieEntry links the pie to
     * its chart entry.
     */
    private class Pie(var color: Int = Color.WHITE,
                      var value: Double = 0.0,
                      var name: String? = null,
                      var percent: String? = null) {

        var pieEntry: PieEntry? = null

        companion object {

            /**
             * Twelve fixed colours cover positions 0 to 11, which is every position updateData can
             * pass.
             */
            private var colors: ArrayList<Int> = arrayListOf(
                    Color.rgb(255, 169, 89),
                    Color.rgb(204, 161, 51),
                    Color.rgb(153, 142, 115),
                    Color.rgb(207, 207, 207),
                    Color.rgb(144, 222, 232),
                    Color.rgb(51, 204, 164),
                    Color.rgb(115, 153, 143),
                    Color.rgb(138, 137, 184),
                    Color.rgb(119, 117, 204),
                    Color.rgb(173, 173, 220),
                    Color.rgb(180, 124, 72),
                    Color.rgb(255, 209, 166))

            /**
             * Positions past the list get a random opaque colour whose red part stays below 100.
             */
            private fun getColorInt(position: Int): Int {
                return if (colors.size > position)
                    colors[position]
                else {
                    val rnd = Random()
                    Color.argb(255, rnd.nextInt(100), rnd.nextInt(256), rnd.nextInt(256))
                }
            }

            fun createNew(pPortfolioItem: PortfolioItem, position: Int): Pie {
                return createNew(listOf(pPortfolioItem), position)
            }

            /**
             * A single item is named by its coin symbol; any other count becomes "Other" with its
             * values summed. A missing USD price counts as zero.
             */
            fun createNew(pPortfolioItems: List<PortfolioItem>, position: Int): Pie {
                val pie = Pie()
                when {
                    pPortfolioItems.size == 1 -> {
                        pie.name = pPortfolioItems[0].coinSymbol
                        pie.color = getColorInt(position)
                        pie.value = pPortfolioItems[0].count * (pPortfolioItems[0].getPrice(Constants.Currency.USD) ?: 0.0)
                    }
                    else -> {
                        pie.name = "Other"
                        pie.color = getColorInt(position)
                        pPortfolioItems.forEach {
                            pie.value += it.count * (it.getPrice(Constants.Currency.USD) ?: 0.0)
                        }
                    }
                }
                return pie
            }
        }
    }

    companion object {
        /**
         * A new instance has no portfolio set, so it shows all portfolios merged.
         */
        fun getInstance(): PieChartFragmentKt {
            return PieChartFragmentKt()
        }
    }
}
