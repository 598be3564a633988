package com.fenmetix.crypto.nft

import app.chart2.StackedChartMapper
import app.nft.model.FloorPriceChartEntryModel
import app.nft.model2.NftCollectionFloorPriceChartDto
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The floor-price answer's entry arrays through StackedChartMapper.toChartData. */
@RunWith(RobolectricTestRunner::class)
class FloorChartMapperTest {

    /** A short or non-numeric entry is dropped alone; a currency the app doesn't know keeps the answer's symbol. */
    @Test
    fun badEntriesAreDroppedAndAnUnknownCurrencyKeepsItsSymbol() {
        HomeTestSupport.startApp()
        val answer = """{"data":[[1700000000,1.0,2.5],[1700003600],[1700007200,null,"x"],[1700010800,2.0,3.25]],"currency":{"symbol":"APE"}}"""
        val chart = StackedChartMapper(UserSettings.get()).toChartData(Gson().fromJson(answer, NftCollectionFloorPriceChartDto::class.java))
        val points = chart.data.map { it.data as FloorPriceChartEntryModel }
        assertEquals(listOf(1700000000000L, 1700010800000L), points.map { it.time })
        assertEquals(listOf("2.5 APE", "3.25 APE"), points.map { it.formattedPrice })
    }
}
