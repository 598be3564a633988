/*
 * Checks the NFT collection list's paging without a screen. Two pages of two collections are
 * fetched from the backend stub's stats endpoint and fed to WrappedDelegate, which adds the
 * collection models to a shared list. After the first page the list ends in the loading item, and
 * a RecyclerView with NftCollectionListAdapter lays out one child for each entry, that item
 * included. The second call appends the last collection in place of the loading item.
 */
package com.fenmetix.crypto.nft

import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.bridge.WrappedDelegate
import app.mapper.ModelMapper
import app.nft.model.LoadingItem
import app.nft.model2.NFTCollectionResponseDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.nft.collection_list.NftCollectionListAdapter
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub
import java.net.URL

/**
 * The NFT list's pages (NftCollectionsViewModel.repository, WrappedDelegate): a page short of the
 * backend's total ends with the loading item, which the list shows as its loader row and the next page replaces.
 */
@RunWith(RobolectricTestRunner::class)
class NftCollectionsPagingTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Fetches a page with limit 2 at the given skip, sorted by 24h volume in descending order, and
     * parses the JSON with Gson into the response DTO.
     */
    private fun page(skip: Int): NFTCollectionResponseDTO = Gson().fromJson(
        URL(BackendStub.baseUrl + "v2/nft/stats/collections?limit=2&skip=$skip&sortBy=volumeUsd24h&sortOrder=desc").readText(),
        NFTCollectionResponseDTO::class.java,
    )

    @Test
    fun aPageShortOfTheTotalEndsWithTheLoaderRow() {
        // One WrappedDelegate is used for both pages, since the second call must act on the list
        // that the first one filled.
        val pages = WrappedDelegate(ModelMapper(UserSettings.get(), 0))
        val items = ArrayList<ListItem>()
        pages.appendResponseItems(page(0), items, 2, true, false)
        assertEquals(listOf("Pudgy Penguins", "Bored Ape Yacht Club"), items.take(2).map { (it as NFTCollectionModel).name })
        // The first page holds two of the three collections, so a loading item is appended after
        // them.
        assertTrue(items.last() is LoadingItem)

        val adapter = NftCollectionListAdapter {}
        adapter.items.addAll(items)
        // Built on the app theme so the rows inflate with the app's styles.
        val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        // Three children: the two collection rows and the loader row for the loading item.
        assertEquals(3, list.childCount)

        // The second page, at skip 2, brings SolPunks.
        pages.appendResponseItems(page(2), items, 4, false, false)
        // Every item is cast to NFTCollectionModel, so a loading item still in the list would make
        // this line throw a ClassCastException.
        assertEquals(listOf("Pudgy Penguins", "Bored Ape Yacht Club", "SolPunks"), items.map { (it as NFTCollectionModel).name })
    }
}
