package com.fenmetix.crypto.portfolio_v2

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.PortfolioSelectionViewHolder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Portfolio tab -> Portfolios (the selection screen) -> Edit -> a row's long press starts its drag (PortfolioSelectionHandler
 * 19): the reorder block shows (kind 3); dropped below the next row, the order changes (kind 5, onItemMoved), and
 * leaving edit mode sends it (v7/portfolios/reorder).
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioSelectionDragTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun rows(list: RecyclerView): List<String> {
        layout(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.coin_card_label_three)?.text?.toString() }
    }

    /** Portfolios (the selection screen) from the tab's button, in edit mode once it lists [shown] (before Edit too if [loadedFirst]). */
    private fun editList(root: View, shown: List<String>, loadedFirst: Boolean = false): Pair<PortfolioSelectionActivity, RecyclerView> {
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioSelectionActivity
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        if (loadedFirst) waitForValue(shown) { rows(list) }
        selection.findViewById<Button>(R.id.edit_button).performClick()
        waitForValue(shown) { rows(list) }
        return selection to list
    }

    /** The portfolios the stand-in holds, a group as "name: its portfolios". */
    private fun held() = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal")).let { h ->
        (0 until h.length()).map { i -> h.getJSONObject(i).let { g ->
            g.getString("name") + (g.optJSONArray("sub")?.let { s -> ": " + (0 until s.length()).joinToString { s.getJSONObject(it).getString("name") } } ?: "") } }
    }

    private fun draw(list: RecyclerView) = list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)))

    private fun touch(list: RecyclerView, action: Int, y: Float, x: Float = 100f) {
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun aDraggedRowChangesTheOrder() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        val (selection, list) = editList(root, listOf("All", "Main", "Savings"), loadedFirst = true)

        val block = selection.findViewById<View>(R.id.iv_reorder_block)
        assertEquals(View.GONE, block.visibility)
        val main = list.findViewHolderForAdapterPosition(1) as PortfolioSelectionViewHolder
        val top = main.itemView.top.toFloat()
        val height = main.itemView.height.toFloat()
        touch(list, MotionEvent.ACTION_DOWN, top + height / 2)
        main.binding.progressBar.performLongClick()
        assertEquals(View.VISIBLE, block.visibility)

        // dragged down past Savings and dropped: the block goes, the rows take the new order
        touch(list, MotionEvent.ACTION_MOVE, top + height)
        layout(list)
        touch(list, MotionEvent.ACTION_MOVE, top + height * 2)
        layout(list)
        touch(list, MotionEvent.ACTION_UP, top + height * 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForValue(listOf("All", "Savings", "Main")) { rows(list) }
        assertEquals(View.GONE, block.visibility)

        selection.findViewById<Button>(R.id.edit_button).performClick()
        waitForValue(listOf("Savings", "Main")) { held() }
    }

    /**
     * Edit -> long press Savings -> pushed right onto Main (PortfolioItemMoveHandler 0): the group shadow
     * shows (PortfolioSelectionHandler 4); dropped, both go into a new group (DispatchingAction 19), and leaving edit
     * mode leaves the stand-in holding that group with Main and Savings in it.
     */
    @Test
    fun aRowDroppedOntoItsNeighbourMakesAGroup() {
        portfolio("Main")
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        val (selection, list) = editList(root, listOf("All", "Main", "Savings"), loadedFirst = true)

        val shadow = selection.findViewById<View>(R.id.view_portfolio_selection_group_shadow)
        val savings = list.findViewHolderForAdapterPosition(2) as PortfolioSelectionViewHolder
        val y = savings.itemView.top + savings.itemView.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, y)
        savings.binding.progressBar.performLongClick()
        // a small push right is a reorder, not a group
        touch(list, MotionEvent.ACTION_MOVE, y, 110f)
        draw(list)
        assertEquals(View.GONE, shadow.visibility)
        touch(list, MotionEvent.ACTION_MOVE, y, 200f)
        draw(list)
        assertEquals(View.VISIBLE, shadow.visibility)
        touch(list, MotionEvent.ACTION_UP, y, 200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForValue(listOf("All", "New group", "Main", "Savings")) { rows(list) }
        assertEquals(View.GONE, shadow.visibility)

        selection.findViewById<Button>(R.id.edit_button).performClick()
        waitForValue(listOf("New group: Main, Savings")) { held() }
    }

    /**
     * A group made before (the stand-in's reorder with `sub`) is loaded back as the user's own group
     * (customParent). Edit -> long press Cold, below the group's last portfolio -> pushed right and dropped
     * (PortfolioItemMoveHandler 0: moveToNewParent): Cold shows indented in the group, and leaving edit mode leaves the
     * stand-in holding it there.
     */
    @Test
    fun aRowDroppedUnderAGroupsLastPortfolioJoinsIt() {
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        val cold = portfolio("Cold")
        PortfolioTestSupport.api("POST", "v7/portfolios/reorder",
            """{"portfolios":[{"id":"local_1","name":"Trip","sub":[{"id":"$main"},{"id":"$savings"}]},{"id":"$cold"}]}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitUntil { (root.findViewById<android.widget.LinearLayout?>(R.id.portfolio_tabs)?.childCount ?: 0) > 1 }
        val (selection, list) = editList(root, listOf("All", "Trip", "Main", "Savings", "Cold"))
        fun indent(position: Int) = ((list.findViewHolderForAdapterPosition(position) as PortfolioSelectionViewHolder)
            .binding.progressBar.layoutParams as android.view.ViewGroup.MarginLayoutParams).leftMargin
        assertEquals(0, indent(4))

        val row = list.findViewHolderForAdapterPosition(4) as PortfolioSelectionViewHolder
        val y = row.itemView.top + row.itemView.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, y)
        row.binding.progressBar.performLongClick()
        // the first move after the long press only starts the drag (the touch helper takes the gesture)
        touch(list, MotionEvent.ACTION_MOVE, y, 110f)
        touch(list, MotionEvent.ACTION_MOVE, y, 200f)
        draw(list)
        touch(list, MotionEvent.ACTION_UP, y, 200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        PortfolioTestSupport.waitUntil { runCatching { rows(list) == listOf("All", "Trip", "Main", "Savings", "Cold") && indent(4) > 0 }.getOrDefault(false) }
        assertEquals(listOf("All", "Trip", "Main", "Savings", "Cold"), rows(list))
        assertEquals(indent(3), indent(4))

        selection.findViewById<Button>(R.id.edit_button).performClick()
        waitForValue(listOf("Trip: Main, Savings, Cold")) { held() }
    }

    /**
     * Edit -> long press the last portfolio of a group -> dragged up over the one above it: the two swap inside
     * the group (PortfolioItemMoveHandler 1 through the drag callback's onMove; the rows move by movePositions), and leaving
     * edit mode sends the group's new order.
     */
    @Test
    fun aGroupsRowDraggedOverItsNeighbourSwapsInsideTheGroup() {
        val ids = listOf("Main", "Savings", "Cold").map { portfolio(it) }
        PortfolioTestSupport.api("POST", "v7/portfolios/reorder",
            """{"portfolios":[{"id":"local_1","name":"Trip","sub":[${ids.joinToString { "{\"id\":\"$it\"}" }}]}]}""")
        val root = PortfolioTestSupport.openPortfolioTab()
        PortfolioTestSupport.waitUntil { (root.findViewById<android.widget.LinearLayout?>(R.id.portfolio_tabs)?.childCount ?: 0) > 1 }
        val (selection, list) = editList(root, listOf("All", "Trip", "Main", "Savings", "Cold"))

        val child = list.findViewHolderForAdapterPosition(4) as PortfolioSelectionViewHolder
        val y = child.itemView.top + child.itemView.height / 2f
        val h = child.itemView.height
        touch(list, MotionEvent.ACTION_DOWN, y)
        child.binding.progressBar.performLongClick()
        touch(list, MotionEvent.ACTION_MOVE, y - h * 0.8f)
        layout(list)
        touch(list, MotionEvent.ACTION_MOVE, y - h * 1.5f)
        layout(list)
        touch(list, MotionEvent.ACTION_UP, y - h * 1.5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForValue(listOf("All", "Trip", "Main", "Cold", "Savings")) { rows(list) }

        selection.findViewById<Button>(R.id.edit_button).performClick()
        waitForValue(listOf("Trip: Main, Cold, Savings")) { held() }
    }
}
