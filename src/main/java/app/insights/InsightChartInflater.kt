/*
 * Builds the insight chart screen's binding by inflating its layout and finding each required
 * child view by id. The class acts as a plain function from LayoutInflater to
 * FragmentInsightChartBinding, and the shared INFLATER instance lets callers pass it without
 * creating a new one. Lookups run in a fixed order, and the first absent id stops construction
 * with a NullPointerException that names that resource. A layout edit that drops or renames one of
 * these ids therefore fails at inflation rather than later, when the view is used.
 */
package app.insights

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentInsightChartBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch
import com.fenmetix.crypto.widgets.ChartProView

class InsightChartInflater : (LayoutInflater) -> FragmentInsightChartBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentInsightChartBinding {
        // No parent is given and attachToRoot is false, so the root is returned detached and the
        // caller attaches it itself.
        val view = layoutInflater.inflate(R.layout.fragment_insight_chart, null as ViewGroup?,
            false)
        val checkShowPrice = ViewBindings.findChildViewById(view, R.id.checkShowPrice) as CheckBox?
            ?: throw missingView(view, R.id.checkShowPrice)
        val chartPro = ViewBindings.findChildViewById(view, R.id.chartPro) as ChartProView?
            ?: throw missingView(view, R.id.chartPro)
        val groupPercentage = ViewBindings.findChildViewById(view, R.id.groupPercentage) as Group?
            ?: throw missingView(view, R.id.groupPercentage)
        val groupSelectedPercentage = ViewBindings.findChildViewById(view, R.id.groupSelectedPercentage) as Group?
            ?: throw missingView(view, R.id.groupSelectedPercentage)
        // The crown image, the starred image and the end barrier are checked for presence but not
        // kept in the binding, so the layout must still contain them.
        ViewBindings.findChildViewById(view, R.id.imageChartProCrown) as ImageView?
            ?: throw missingView(view, R.id.imageChartProCrown)
        ViewBindings.findChildViewById(view, R.id.imageStarredInsight) as ImageView?
            ?: throw missingView(view, R.id.imageStarredInsight)
        val textDescription = ViewBindings.findChildViewById(view, R.id.textDescription) as TextView?
            ?: throw missingView(view, R.id.textDescription)
        val textAllPercentageTitle = ViewBindings.findChildViewById(view, R.id.textAllPercentageTitle) as TextView?
            ?: throw missingView(view, R.id.textAllPercentageTitle)
        val textAllPercentageValue = ViewBindings.findChildViewById(view, R.id.textAllPercentageValue) as TextView?
            ?: throw missingView(view, R.id.textAllPercentageValue)
        val textAverageVolumePercentageTitle = ViewBindings.findChildViewById(view, R.id.textAverageVolumePercentageTitle) as TextView?
            ?: throw missingView(view, R.id.textAverageVolumePercentageTitle)
        val textAverageVolumePercentageValue = ViewBindings.findChildViewById(view, R.id.textAverageVolumePercentageValue) as TextView?
            ?: throw missingView(view, R.id.textAverageVolumePercentageValue)
        val textHeader = ViewBindings.findChildViewById(view, R.id.textHeader) as TextView?
            ?: throw missingView(view, R.id.textHeader)
        val textPercentage = ViewBindings.findChildViewById(view, R.id.textPercentage) as TextView?
            ?: throw missingView(view, R.id.textPercentage)
        val lineChart = ViewBindings.findChildViewById(view, R.id.viewChart) as CoinLineChartDisallowTouch?
            ?: throw missingView(view, R.id.viewChart)
        ViewBindings.findChildViewById(view, R.id.viewEndBarrier) as Barrier?
            ?: throw missingView(view, R.id.viewEndBarrier)
        // The root is cast to ConstraintLayout, so the layout's top-level element must be one. The
        // viewChart id fills the binding's lineChart field.
        return FragmentInsightChartBinding(view as ConstraintLayout, checkShowPrice, chartPro, groupPercentage,
            groupSelectedPercentage, textDescription, textAllPercentageTitle, textAllPercentageValue,
            textAverageVolumePercentageTitle, textAverageVolumePercentageValue, textHeader, textPercentage, lineChart)
    }

    /**
     * Returns the exception instead of throwing it, so each lookup can throw it after the elvis
     * operator. getResourceName gives the full package:type/name form of the id.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        @JvmField
        val INFLATER = InsightChartInflater()
    }
}
