/*
 * Checks that the sub-portfolio list in a group's edit form opens the tapped child in its own edit
 * screen. A group is made through the reorder endpoint and one wallet is merged into it, and that
 * response gives the sub-portfolio's name and id. The test opens the group's edit screen, lays out
 * the sub list by hand to reach its first row, and waits until that row shows the sub's name. It
 * then clicks the row and expects EditPortfolioActivity started for a result with the sub's id.
 */
package com.fenmetix.crypto.portfolio.edit

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Edit, parent kind: the parent's edit form lists its sub-portfolios through
 * MultiTypeViewHolder2 kind 20; a tapped row (ClickRouter kind 10) opens that sub-portfolio in the edit screen.
 */
@RunWith(RobolectricTestRunner::class)
class EditParentSubsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun aSubPortfolioRowOpensItsEditScreen() {
        val groups = JSONArray(api("POST", "v7/portfolios/reorder", """{"portfolios":[{"identifier":"local_1","name":"Family"}]}"""))
        // The group is picked by its name from the returned list, not by its position.
        val parentId = (0 until groups.length()).map { groups.getJSONObject(it) }.first { it.getString("n") == "Family" }.getString("i")
        // The multi-wallet response lists the created portfolios under "portfolios", and the first
        // one is the sub the row must show.
        val sub = JSONObject(api("POST", "v6/portfolios/multi_wallet?type=my_portfolios",
            """{"wallets":[{"address":"0x52908400098527886E0F7030069857D2E4169EE7"}],"connectionId":"multi_wallet","parentId":"$parentId","mergeIntoParent":true}"""))
            .getJSONArray("portfolios").getJSONObject(0)

        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", parentId))
        // row() returns null until the fragment, its view and the list exist; otherwise it returns
        // the first laid-out child.
        fun row(): View? = activity.supportFragmentManager.fragments.filterIsInstance<EditParentPortfolioFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rv_edit_parent_subs)?.let { list ->
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                // Children exist only after a layout pass, so the list is measured at 1080 by 1920
                // and laid out by hand on every call.
                list.layout(0, 0, 1080, 1920)
                // Row 0 is expected to be the only sub-portfolio.
                list.getChildAt(0)
            }
        // The wait matches on the name, not only on a row being present, so it lasts until the row
        // is bound to the sub's data.
        PortfolioTestSupport.waitUntil { row()?.findViewById<TextView>(R.id.tv_edit_parent_sub_name)?.text?.toString() == sub.getString("n") }
        row()!!.performClick()
        // peek leaves the request in place for the consuming read below.
        PortfolioTestSupport.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(EditPortfolioActivity::class.java.name, started.component!!.className)
        // The started screen must receive the sub's own id, not the parent's.
        assertEquals(sub.getString("i"), started.getStringExtra("extra_key_portfolio_id"))
    }
}
