/*
 * Checks that a group's edit form routes its add-address button to the connection merged into that
 * group. The test makes a local group named Family through the reorder endpoint and merges one
 * multi-wallet address into it. It then opens EditPortfolioActivity on the group's id, waits for
 * the parent fragment's button to become visible, and clicks it. The intent started for a result
 * must be NewConnectionActivity carrying the connection id, the parent's id and the
 * multi-wallet-only flag.
 */
package com.fenmetix.crypto.portfolio.edit

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Edit, parent kind: a group holding a wallet the multi-wallet connection merged into it opens the
 * parent's edit form; its add-address button opens the connection's screen for that connection, with the parent's id.
 */
@RunWith(RobolectricTestRunner::class)
class EditParentAddAddressTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun addAddressOpensTheParentsConnection() {
        // The reorder call with a local identifier returns the list of groups.
        val groups = JSONArray(api("POST", "v7/portfolios/reorder", """{"portfolios":[{"identifier":"local_1","name":"Family"}]}"""))
        // The new group is found by its name in "n" rather than by its position in that list.
        val parentId = (0 until groups.length()).map { groups.getJSONObject(it) }.first { it.getString("n") == "Family" }.getString("i")
        // Adding the wallet with parentId and mergeIntoParent gives the group its multi_wallet
        // connection, which the button is later expected to pass on.
        api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"0x52908400098527886E0F7030069857D2E4169EE7"}],"connectionId":"multi_wallet","parentId":"$parentId","mergeIntoParent":true}""")

        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", parentId))
        // button() is re-evaluated on each check and returns null while the fragment or its view
        // is missing.
        fun button() = activity.supportFragmentManager.fragments.filterIsInstance<EditParentPortfolioFragment>().firstOrNull()
            ?.view?.findViewById<View>(R.id.btn_edit_parent_add_address)
        // A view can exist while hidden, so the wait is on its visibility rather than its
        // presence.
        PortfolioTestSupport.waitUntil { button()?.visibility == View.VISIBLE }
        button()!!.performClick()
        // peek leaves the request in place for the consuming read below.
        PortfolioTestSupport.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NewConnectionActivity::class.java.name, started.component!!.className)
        assertEquals("multi_wallet", started.getStringExtra("extra_key_connection_id"))
        assertEquals(parentId, started.getStringExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID"))
        // getBooleanExtra defaults to false, so this passes only if the extra is sent as true.
        assertTrue(started.getBooleanExtra("EXTRA_KEY_ONLY_MULTI_WALLET", false))
    }
}
