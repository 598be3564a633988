package com.fenmetix.crypto.nft.floor_price_chart

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentFloorPriceChartBinding
import extensions.dpToPx
import extensions.setClickListener
import nft.collection.NftFloorChartViewModel

class NFTFloorPriceChartFragment : Hilt_NFTFloorPriceChartFragment<FragmentFloorPriceChartBinding>(FragmentFloorPriceChartBinding::inflate) {

    override fun getLayoutId(): Int {
        return 2132020039
    }

    private val viewModel: NftFloorChartViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument gives an empty collection id rather than null, so the view model
        // always receives a non-null string.
        viewModel.collectionId = arguments?.getString("nft_collection_id").orEmpty()

        // Each child of the range bar is a range button whose view id is passed both to highlight
        // it and to pick the range to load.
        binding.layoutChartViewDateRange.children.forEach {
            it.setClickListener {
                selectRange(it.id)
                viewModel.loadChart(it.id)
            }
        }
        binding.chart.apply {
            setOnChartValueSelectedListener(viewModel.refreshDebouncer)

            setDoubleTapToZoomEnabled(false)

            axisLeft.isEnabled = false

            description.isEnabled = false
            legend.isEnabled = false

            axisLeft.isEnabled = false
            axisRight.isEnabled = false

            xAxis.isEnabled = false

            val dp14 = dpToPx(14f)
            setExtraOffsets(dp14, dpToPx(20f), dp14, dpToPx(22f))
            // Posted so the drag scale runs after the chart has been laid out.
            post {
                dragXScale()
            }
        }

        viewModel.chartData
            .observe(viewLifecycleOwner) {
                binding.chart.data = it
            }

        viewModel.loadingData
            .observe(viewLifecycleOwner) { setProgress(it) }

        viewModel.rangeResIdData
            .observe(viewLifecycleOwner) { selectRange(it) }

        // Any chart result marks the chart as inaccurate before the toast is shown.
        viewModel.chartResultData.observe(viewLifecycleOwner) {
            binding.chart.setInnacuratyState()
            handleToast(it)
        }

        // Loads with no id here, unlike the range buttons, which pass theirs.
        viewModel.loadChart()
    }

    /**
     * Every child must be a TextView, or the cast throws; exactly the child whose id matches is
     * selected and drawn medium, all others plain.
     */
    fun selectRange(@IdRes idRangeRes: Int) {
        val range = binding.layoutChartViewDateRange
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
}
