package com.fenmetix.crypto.coin_details.insights

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Insight constructor.
 *
 * @param title     insight title
 * @param type      insight type
 * @param coinId    coin identifier
 * @param percent   insight's percent
 * @param portfoliosCount   count of portfolios
 * @param date      insight's date
 */
@Parcelize
data class Insight(
    var title: String? = null,
    var type: String? = null,
    var coinId: String? = null,
    var percent: Double = 0.0,
    var percents: ArrayList<InsightPercent>? = null,
    var portfoliosCount: Int? = null,
    var date: Date? = null
 ) : Parcelable {

    /**
     * This class model represents insights percents.
     */
    @Keep
    @Parcelize
    data class InsightPercent(
        var text: String? = null,
        var percent: Double = .0
    ) : Parcelable {

        /**
         * Declared empty so extension members can be attached to InsightPercent.Companion.
         */
        companion object
    }

    companion object {

        /**
         * These are the type strings counted as pro; a match against type must be exact.
         */
        val proTypes = listOf("dominance", "tradesToday")
    }
}
