package com.fenmetix.crypto.start

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.nft.model.NFTCollectionsValueBy
import app.purchase.DeeplinkType
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.nft.nft_collection_detail.NFTCollectionLinksBottomSheetFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Sheets the home screen's pages open with their inputs and callbacks (the ad options, account settings, NFT links and
 * value-by, the Portfolio page's more and profit/loss period): when a rotation recreates the screen, the system makes
 * each again without them; it comes back and closes itself instead of failing the screen or showing without them.
 */
@RunWith(RobolectricTestRunner::class)
class SheetsRecreatedTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Test
    fun sheetsOpenInARotationCloseWhenTheScreenIsRecreated() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val controller = AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        val sheets = listOf<DialogFragment>(
            AdsMoreDialogFragment(null, DeeplinkType.hp_ad),
            AccountSettingsDialogFragment {},
            NFTCollectionLinksBottomSheetFragment(emptyList()),
            NFTCollectionsTabValueByDialogFragment(NFTCollectionsValueBy.FloorPrice) { it },
            PortfolioMoreActionBottomSheet(null, false, false, PortfolioSelectionType.MY_PORTFOLIOS, null, null, null, null, null, null, null),
            ProfitLossDialogFragment(PortfolioSelectionType.MY_PORTFOLIOS, false, null),
        )
        val manager = (controller.get() as FragmentActivity).supportFragmentManager
        sheets.forEachIndexed { i, sheet -> sheet.show(manager, "sheet$i") }
        manager.executePendingTransactions()
        assertEquals(sheets.size, manager.fragments.count { it in sheets })

        controller.recreate()
        ShadowLooper.idleMainLooper()
        val restored = (controller.get() as FragmentActivity).supportFragmentManager
        assertEquals(emptyList<String>(), (0 until sheets.size).mapNotNull { restored.findFragmentByTag("sheet$it")?.javaClass?.simpleName })
    }
}
