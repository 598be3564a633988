/*
 * Turns the chart library's selection callback into one that hands subclasses a plain value and
 * date. Each Entry's data must be a JSONArray laid out as [epoch millis, value].
 */
package com.fenmetix.crypto.util

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import org.json.JSONArray
import org.json.JSONException
import java.util.Date

abstract class OnChartValueSelectedListener : com.github.mikephil.charting.listener.OnChartValueSelectedListener {


    override fun onValueSelected(e: Entry, h: Highlight?) {
        try {
            // Only JSONException is caught. Data that is null or not a JSONArray fails the cast
            // and throws out of this method.
            val jsonArray = e.data as JSONArray
            val value = jsonArray.getDouble(1)
            val dateTime = Date(jsonArray.getLong(0))

            onValueSelected(value, dateTime)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    abstract fun onValueSelected(pValue: Double, pDate: Date)
}
