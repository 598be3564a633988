/*
 * Pairs a coin id and date range with their chart points. Equality and hashing both use all three
 * fields, so equal models hash alike. For example, a null coinId, dateRange 7 and empty data (list
 * hash 1) give (0*31+7)*31+1 = 218.
 */
package chart.model

class CoinChartDataModel(val dateRange: Int, val coinId: String?, val data: List<CoinChartData?>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinChartDataModel) return false
        return coinId == other.coinId && dateRange == other.dateRange && data == other.data
    }

    // Hashes in the order coinId, dateRange, data
    override fun hashCode(): Int = ((coinId?.hashCode() ?: 0) * 31 + dateRange) * 31 + data.hashCode()

    override fun toString(): String = "CoinChartDataModel(coinId=$coinId, dateRange=$dateRange, data=$data)"
}
