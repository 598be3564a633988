package chart.formatter

import java.text.DecimalFormat

/**
 * The axes' formatter when none is set: the value with [digits] decimals, grouped by thousands
 * (`AxisBase.getValueFormatter` rebuilds it when the axis's decimals change).
 */
class DefaultValueFormatter(@JvmField val digits: Int) : ChartValueFormatter() {
    private val format = DecimalFormat("###,###,###,##0" + if (digits > 0) "." + "0".repeat(digits) else "")

    override fun format(value: Float): String = format.format(value.toDouble())
}
