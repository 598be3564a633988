/*
 * Robolectric tests drive the coin list's saved views from the app's launch: they create, edit,
 * choose and delete a view through the saved-views dialog, the filter and column editors and the
 * value picker, then check the home list against the backend's coins. Robolectric does not run
 * activities started for a result on its own, so answer builds each one from the intent its caller
 * recorded, lets the test act on it and feeds its result back, nesting as deep as the screens
 * chain. rows lays a RecyclerView out before its children are read, and cells and page build on it
 * and on the filter screen's tabs. The last test checks the filter rules directly on FilterUtil.
 */
package com.fenmetix.crypto.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.CustomFiltersActivity
import com.fenmetix.crypto.activities.FiltersActivity
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.main.HomeTabFragment
import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.FormatterUtils
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class SavedViewsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * A RecyclerView creates child views only once it is measured and laid out, so the list is
     * laid out in a 1080-wide, 40000-tall area before its children are listed; callers treat the
     * child index as the row's position, and calling again after the data changes picks up the new
     * rows.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads the text of view id from each row of the first pager page's list, in row order; rows
     * without that view, or whose view has no text, are left out.
     */
    private fun cells(home: HomeFragment, id: Int): List<String> =
        rows((home.pagerAdapter.getFragment(0) as HomeTabFragment).recyclerView).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** Starts what [screen] started for a result, lets [act] work on it, and hands its answer back to [screen]. */
    private fun <T : Activity> answer(screen: Activity, cls: Class<T>, act: (T) -> Unit): T {
        // Takes the next start-for-result recorded on screen and checks that it targets cls before
        // building that activity through its lifecycle from the same intent.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val opened = Robolectric.buildActivity(cls, started.intent).setup().get()
        act(opened)
        // Idling runs the work that act posted, so a screen that finishes from a posted callback
        // is already finishing when the check below runs.
        ShadowLooper.idleMainLooper()
        assertTrue(opened.isFinishing)
        // The result goes back under the intent the caller started, with the code and data the
        // opened screen set; idling again lets the caller handle it before the test's next step.
        shadowOf(screen).receiveResult(started.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
        ShadowLooper.idleMainLooper()
        return opened
    }

    /**
     * The picker's content root holds its ListView as its first child; clicking position n, with
     * id n, chooses that entry, and answer then expects the picker to finish.
     */
    private fun pick(position: Int): (ValuePickerActivity) -> Unit = { picker ->
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, position, position.toLong())
    }

    private fun page(screen: FiltersActivity, tab: Int): View {
        // The selected tab's fragment is in place only after the main looper idles; tab 0 maps to
        // ChangeColumnFragment and any other tab to AddNewFilterFragment, and first throws if that
        // fragment is missing.
        screen.findViewById<TabLayout>(R.id.tabs_activity_filter).getTabAt(tab)!!.select()
        ShadowLooper.idleMainLooper()
        val cls = if (tab == 0) ChangeColumnFragment::class.java else AddNewFilterFragment::class.java
        return screen.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
    }

    /**
     * From the app's start: the markets home's market cap opens the saved views; a new view
     * with the filter "Market Cap > 100,000,000,000" (an empty number is refused first) leaves only
     * the coins above it in the Coins tab; editing that view's third column to Market Cap shows
     * the coins' market caps there; picking "All by Market Cap" lists every coin again.
     */
    @Test
    fun newViewFiltersAndChangesColumnsOfTheCoinList() {
        // The launch intent starts the splash screen, and the home screen is built from the intent
        // the splash screen recorded.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        // Sorted by rank: the order the unfiltered list is compared against at the end.
        val coins = BackendStub.backend!!.market.coins.sortedBy { it.rank }
        // The test waits until the Coins tab has one row per coin, so later comparisons start from
        // the full list.
        HomeTestSupport.waitFor { cells(home, R.id.label_first).size == coins.size }

        home.marketCapContainer.performClick()
        val dialog = Robolectric.buildActivity(SavedViewsDialogActivity::class.java, AppLauncher.nextStarted(activity)).setup().get()
        val views = dialog.findViewById<RecyclerView>(R.id.recycler_fragment_navigation_drawer)
        val names = rows(views).map { (it as TextView).text.toString() }
        // Four preset views, followed by the row that adds a new one.
        assertEquals(listOf("All by Market Cap", "Small Cap, High Volume", "Highest Volume", "1 Week Winners", "Add new view"), names)

        // add a view: the filters tab's add row opens the filter editor
        rows(views).last().performClick()
        // The answers nest: the filter screen answers the dialog, the custom filter editor answers
        // the filter screen, and each value picker answers the editor.
        answer(dialog, FiltersActivity::class.java) { filters ->
            val filterPage = page(filters, 1)
            val list = filterPage.findViewById<RecyclerView>(R.id.recycler_activity_filters)
            rows(list).last().performClick()
            answer(filters, CustomFiltersActivity::class.java) { editor ->
                editor.findViewById<View>(R.id.action_activity_custom_filters_first_filter).performClick()
                // Position 4 in the first picker and position 0 in the second together produce the
                // filter text "Market Cap Greater than" that is checked below.
                answer(editor, ValuePickerActivity::class.java, pick(4))
                editor.findViewById<View>(R.id.action_activity_custom_filters_second_filter).performClick()
                answer(editor, ValuePickerActivity::class.java, pick(0))
                editor.findViewById<View>(R.id.action_activity_custom_filters_add).performClick()
                // With no number entered, add is refused: the editor shows the all-fields-required
                // message and stays open.
                assertEquals(editor.getString(R.string.message_all_fields_required), ShadowToast.getTextOfLatestToast())
                assertFalse(editor.isFinishing)
                editor.findViewById<EditText>(R.id.label_activity_custom_filters_number_value).setText("100000000000")
                editor.findViewById<View>(R.id.action_activity_custom_filters_add).performClick()
            }
            val filterRows = rows(list)
            // The new filter plus the trailing add row, so exactly one filter was added.
            assertEquals(2, filterRows.size)
            assertTrue(filterRows[0].findViewById<TextView>(R.id.label_item_column_name).text.startsWith("Market Cap Greater than"))
            filterPage.findViewById<View>(R.id.action_activity_filters_save).performClick()
        }
        // Coins strictly above 1e11, still in rank order, are what the new view should list.
        val big = coins.filter { it.marketCap > 1e11 }.map { it.name }
        // At least two coins must pass but not all of them, so the comparison below can only
        // succeed if the filter really removes coins.
        assertTrue(big.size in 2 until coins.size)
        HomeTestSupport.waitFor { cells(home, R.id.label_first) == big }
        // Saving put the new view before the add row, so the dialog now has six rows; the new one
        // is at index 4 and selected.
        assertEquals(6, rows(views).size)
        assertTrue((rows(views)[4] as android.widget.RadioButton).isChecked)

        // edit that view: its third column becomes Market Cap
        rows(views)[4].performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Long-pressing a view opens its popup menu, and the item with id 0 edits the view.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(0))
        answer(dialog, FiltersActivity::class.java) { filters ->
            val columnPage = page(filters, 0)
            val list = columnPage.findViewById<RecyclerView>(R.id.recycler_activity_filters)
            // The view starts with Name, Change 24h and Price; dropLast leaves out the list's
            // trailing row.
            assertEquals(listOf("Name", "Change 24h", "Price"), rows(list).dropLast(1).map { it.findViewById<TextView>(R.id.label_item_column_name).text.toString() })
            rows(list)[2].performClick()
            // Position 5 in the column picker sets the third column to Market Cap, as the next
            // assertion shows.
            answer(filters, ValuePickerActivity::class.java, pick(5))
            assertEquals("Market Cap", rows(list)[2].findViewById<TextView>(R.id.label_item_column_name).text.toString())
            columnPage.findViewById<View>(R.id.action_activity_filters_save).performClick()
        }
        // Expected third-column text: each remaining coin's market cap formatted with a dollar
        // sign, in rank order.
        val caps = coins.filter { it.marketCap > 1e11 }.map { FormatterUtils.formatBigPriceWithSign(it.marketCap, "$") }
        HomeTestSupport.waitFor { cells(home, R.id.label_third) == caps }
        // Changing a column keeps the filter, so the first column still lists only the big coins.
        assertEquals(big, cells(home, R.id.label_first))

        // picking the first preset lists every coin again and closes the dialog
        rows(views)[0].performClick()
        assertTrue(dialog.isFinishing)
        HomeTestSupport.waitFor { cells(home, R.id.label_first) == coins.map { it.name } }
    }

    /**
     * Deleting the view the list shows (long press, Delete) drops it and its filters, and the list
     * falls back to "All by Market Cap".
     */
    @Test
    fun deletingTheShownViewFallsBackToAllByMarketCap() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        home.marketCapContainer.performClick()
        val dialog = Robolectric.buildActivity(SavedViewsDialogActivity::class.java, AppLauncher.nextStarted(activity)).setup().get()
        val views = dialog.findViewById<RecyclerView>(R.id.recycler_fragment_navigation_drawer)
        // Index 2 is "Highest Volume"; clicking it stores that view as the selected setting.
        rows(views)[2].performClick()
        ShadowLooper.idleMainLooper()
        val chosen = com.fenmetix.crypto.models.UserSettings.get().getUiSetting()!!
        assertEquals("Highest Volume", chosen.name)
        // the preset's filter names the property the list reads (ColumnType): volume > 1e8
        assertEquals(listOf(enums.ColumnType._24H_VOLUME.value to 1e8), chosen.filters.map { it.property to it.number })
        // and its columns are the list's column numbers too: volume, change, price
        assertEquals(listOf(enums.ColumnType._24H_VOLUME, enums.ColumnType._1D, enums.ColumnType.PRICE).map { it.value }, chosen.uiColumns.toList())
        // The filters' identifiers are kept so they can be looked up after the delete.
        val filterIds = chosen.filters.map { it.identifier }

        home.marketCapContainer.performClick()
        // A fresh dialog shows that the choice outlived the first dialog.
        val again = Robolectric.buildActivity(SavedViewsDialogActivity::class.java, AppLauncher.nextStarted(activity)).setup().get()
        val list = again.findViewById<RecyclerView>(R.id.recycler_fragment_navigation_drawer)
        assertTrue((rows(list)[2] as android.widget.RadioButton).isChecked)
        rows(list)[2].performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item with id 1 deletes the view.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(1))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("All by Market Cap", "Small Cap, High Volume", "1 Week Winners", "Add new view"), rows(list).map { (it as TextView).text.toString() })
        assertTrue((rows(list)[0] as android.widget.RadioButton).isChecked)
        assertEquals("All by Market Cap", com.fenmetix.crypto.models.UserSettings.get().getUiSetting()!!.name)
        val realm = io.realm.Realm.getDefaultInstance()
        // isNotEmpty keeps all() from passing on an empty list; no stored Filter may remain for
        // any identifier, so the view's filters were deleted with it.
        assertTrue(filterIds.isNotEmpty() && filterIds.all { realm.where(com.fenmetix.crypto.models.Filter::class.java).equalTo("identifier", it).findFirst() == null })
        assertEquals("All by Market Cap", home.marketCapLabel.text.toString())
    }

    /**
     * A view stored with five columns (as a tablet keeps it) opens on a phone: the columns tab
     * shows the three columns a phone has rows for.
     */
    @Test
    fun viewWithFiveColumnsOpensItsColumnsOnAPhone() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val columns = listOf(enums.ColumnType.NAME, enums.ColumnType._1D, enums.ColumnType.PRICE, enums.ColumnType.MARKET_CAP, enums.ColumnType._24H_VOLUME).map { it.value }
        // Stored under "five-columns" with five column values, two more than a phone row shows.
        val view = com.fenmetix.crypto.models.UISettings().apply { identifier = "five-columns"; setUiColumns(columns) }
        // copyToRealmOrUpdate, inside a write transaction, inserts the view or replaces one with
        // the same identifier.
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(view) }
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FiltersActivity::class.java)
            .putExtra("EXTRA_KEY_UI_SETTING_ID", "five-columns")
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, intent).setup().get()
        val list = page(filters, 0).findViewById<RecyclerView>(R.id.recycler_activity_filters)
        // Only the first three stored columns appear.
        assertEquals(listOf("Name", "Change 24h", "Price"), rows(list).dropLast(1).map { it.findViewById<TextView>(R.id.label_item_column_name).text.toString() })
    }

    /** The list's filter rules (FilterUtil): every filter must pass; ">" is strict, "<" takes the bound, "|>|" compares the size. */
    @Test
    fun coinFilterConditions() {
        // Only market cap and 24h change are set, the two values these filters read.
        fun coin(cap: Double, change: Double) = com.fenmetix.crypto.models.Coin("c").apply { setMarketCapUsd(cap); setPercentChange24H(change) }
        fun filter(property: enums.ColumnType, condition: home.filter.FilterCondition, number: Double) =
            com.fenmetix.crypto.models.Filter().apply { setProperty(property.value); setCondition(condition.value); setNumber(number) }
        val capOver = filter(enums.ColumnType.MARKET_CAP, home.filter.FilterCondition.GREATER_THAN, 100.0)
        val changeUnder = filter(enums.ColumnType._1D, home.filter.FilterCondition.LESS_THAN, 5.0)
        val bigMove = filter(enums.ColumnType._1D, home.filter.FilterCondition.ABSOLUTE_GREATER_THAN, 5.0)
        val match = { c: com.fenmetix.crypto.models.Coin, f: List<com.fenmetix.crypto.models.Filter> -> com.fenmetix.crypto.util.FilterUtil.coinMatches(c, f) }
        // A cap of exactly 100 fails "> 100", so ">" is strict.
        assertFalse(match(coin(100.0, 0.0), listOf(capOver)))
        // A change of exactly 5 passes "< 5", so "<" includes the bound; both filters pass.
        assertTrue(match(coin(101.0, 5.0), listOf(capOver, changeUnder)))
        // The cap passes but a change of 6 fails "< 5", and one failing filter rejects the coin.
        assertFalse(match(coin(101.0, 6.0), listOf(capOver, changeUnder)))
        // |-7| = 7 is above 5, so a large fall passes "|>|".
        assertTrue(match(coin(1.0, -7.0), listOf(bigMove)))
        // |-4| = 4 is not above 5, so this coin fails.
        assertFalse(match(coin(1.0, -4.0), listOf(bigMove)))
    }
}
