package app.ui.callbacks

import android.widget.CompoundButton
import app.ui.binding.FragmentInsightChartBinding
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

// The kinds whose targets are not in the build yet are in CheckedChangeListener.2.kt (pending); move
// each back into this when as its target lands, then delete that file.
internal class CheckedChangeListener(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The kind number chooses both the cast applied to target and the action. A target of the
     * wrong type for its kind throws ClassCastException.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            3 -> {
                val binding = target as FragmentInsightChartBinding
                // A chart with no data counts as zero data sets, so the last-set lookup below runs
                // only when at least one set exists.
                val dataSetCount = (binding.lineChart.data as LineData?)?.dataSetCount ?: 0
                if (dataSetCount > 0) {
                    // The flags are read from the toggle button itself rather than from isChecked,
                    // and are written to the last data set only.
                    val dataSet = (binding.lineChart.data as LineData).getDataSetByIndex((binding.lineChart.data as LineData).dataSetCount - 1) as LineDataSet
                    dataSet.isVisible = binding.checkShowPrice.isChecked
                    binding.lineChart.axisLeft.isEnabled = binding.checkShowPrice.isChecked
                    binding.lineChart.invalidate()
                }
            }
        }
    }
}
