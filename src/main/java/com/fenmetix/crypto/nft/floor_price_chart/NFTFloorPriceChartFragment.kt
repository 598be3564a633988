package com.fenmetix.crypto.nft.floor_price_chart

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.fragment.app.viewModels
import app.chart3.FloorPriceChartCallback
import app.dispatch7.DispatchRunnable
import app.ui.binding.FragmentFloorPriceChartBinding
import com.fenmetix.crypto.R
import extensions.dpToPx
import nft.collection.NftFloorChartViewModel

class NFTFloorPriceChartFragment : Hilt_NFTFloorPriceChartFragment<FragmentFloorPriceChartBinding>() {

    override fun getTitleRes(): Int {
        return R.string.label_nft_collection_tab_floor_price
    }

    /** Lazy, as FloorPriceChartCallback reads it (`viewModel.value`). */
    val viewModel: Lazy<NftFloorChartViewModel> = viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        val viewModel = viewModel.value

        // A missing argument gives an empty collection id rather than null, so the view model
        // always receives a non-null string.
        viewModel.collectionId = arguments?.getString("nft_collection_id").orEmpty()

        // Each child of the range bar is a range button: FloorPriceChartCallback's last kind marks it
        // and loads its range.
        binding.layoutChartViewDateRange.children.forEach {
            it.setOnClickListener(FloorPriceChartCallback(this, 4)::invoke)
        }
        binding.lineChartFloorPrice.apply {
            setOnChartValueSelectedListener(viewModel.refreshTask)

            setDoubleTapToZoomEnabled(false)

            description.isEnabled = false
            legend.isEnabled = false

            axisLeft.isEnabled = false
            axisRight.isEnabled = false

            xAxis.isEnabled = false

            val dp14 = dpToPx(14f, context)
            setExtraOffsets(dp14, dpToPx(20f, context), dp14, dpToPx(22f, context))
        }
        // Once laid out, the chart gets its crosshair marker and the line's down-to-up gradient (DispatchRunnable 14).
        binding.lineChartFloorPrice.post(DispatchRunnable(14, binding.lineChartFloorPrice, this))

        viewModel.chartData.observe(viewLifecycleOwner) { FloorPriceChartCallback(this, 0)(it) }

        viewModel.loading.observe(viewLifecycleOwner) { FloorPriceChartCallback(this, 1)(it) }

        viewModel.rangeResIdData.observe(viewLifecycleOwner) { FloorPriceChartCallback(this, 2)(it) }

        // A picked point shows its time and price; a cleared pick the latest price.
        viewModel.chartResultData.observe(viewLifecycleOwner) { FloorPriceChartCallback(this, 3)(it) }

        // A recreated view keeps the chart it had; the first one loads the current range.
        if (viewModel.chartData.value == null) viewModel.loadChart()
    }

    /** What FloorPriceChartCallback calls to mark a range label. */
    fun updateRangeSelection(@IdRes idRangeRes: Int) = selectRange(idRangeRes)

    /**
     * Every child must be a TextView, or the cast throws; exactly the child whose id matches is
     * selected and drawn medium, all others plain.
     */
    fun selectRange(@IdRes idRangeRes: Int) {
        val range = binding!!.layoutChartViewDateRange
        range.children.forEach {
            it.isSelected = it.id == idRangeRes
            (it as TextView).typeface = Typeface.create(
                if ((it).id == idRangeRes)
                    "sans-serif-medium"
                else
                    "sans-serif",
                Typeface.NORMAL
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(collectionId: String) = NFTFloorPriceChartFragment().apply {
            arguments = Bundle().apply { putString("nft_collection_id", collectionId) }
        }
    }
}
