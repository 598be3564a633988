/*
 * Exercises the rows of More > Settings under Robolectric against BackendStub: home-screen choice,
 * a language written from outside the page, the coin blacklist, CSV export and the settings
 * switches. Each test launches the app with launchHome and reaches the page with openSettings. The
 * click extension idles the main looper after each tap, while waitFor polls for results that
 * arrive from the network. Every activity started through start is recorded in opened, and
 * tearDown takes them down in reverse. setUp registers an Account under the app's device id, so
 * server-side effects are read from account.settings, its transactions and blacklistOf.
 */
package com.fenmetix.crypto.home.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import paywall.PurchaseSource
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Transaction
import stubs.server.blacklistOf

/** More > Settings rows home screen, coin blacklist and export data, each on its screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {

    /**
     * Controllers of every activity started via start, in start order; only tearDown reads it.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()
    /**
     * The server-side record the app's requests reach; tests seed it and assert on it.
     */
    private lateinit var account: Account

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Clears a purchase source left by an earlier test, so the export test sees only the value
        // its own tap sets.
        PurchaseSource.setPurchaseSource(null)
        // the account the app's device id (header UUID) reaches on the stand-in
        val id = "device:" + AppPreferences.getUuid()
        // Put into the backend's accounts map under that id before any activity starts.
        account = Account(id).also { BackendStub.backend!!.accounts[id] = it }
    }

    @After
    fun tearDown() {
        // Reversed so the activities started last, such as pickers, are destroyed before the home
        // screen that started them.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // homeScreenChoiceOpensTheAppOnThatSection stores Portfolio; restoring Main keeps later
        // tests starting on the Main section.
        AppPreferences.setDefaultTab(HomeActivity.TAB_MAIN)
    }

    /**
     * Records the controller before returning the activity, so even a later failing assertion
     * leaves it for tearDown.
     */
    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { opened += it }.get()

    /** Runs the main looper until [done] holds, at most 15 s. */
    private fun waitFor(done: () -> Boolean) {
        // Deadline of 15 000 ms from the first call.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // The condition is checked before each pass, so one that already holds returns without
            // idling; once the deadline passes the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            // The 20 ms pause lets background threads move on between idles. With the 15 s limit
            // this gives at most 750 passes, fewer when idling takes time.
            Thread.sleep(20)
        }
    }

    private fun launchHome(): HomeActivity {
        // The launch activity; whatever it starts next is started and cast to HomeActivity, which
        // throws for any other activity.
        val splash = start(AppLauncher.launchIntent())
        return start(AppLauncher.nextStarted(splash)!!) as HomeActivity
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs what the tap posted, such as fragment transactions, so the next findViewById sees
        // the result.
        ShadowLooper.idleMainLooper()
    }

    private fun HomeActivity.openSettings(): SettingsFragment {
        click(R.id.home_nav_more)
        click(R.id.action_more_settings)
        // Relies on the settings page being the last fragment in the activity's manager; the cast
        // throws otherwise.
        return supportFragmentManager.fragments.last() as SettingsFragment
    }

    @Test
    fun homeScreenChoiceOpensTheAppOnThatSection() {
        val home = launchHome()
        home.openSettings()
        assertEquals("Main", home.findViewById<TextView>(R.id.label_settings_home_screen).text.toString())
        home.click(R.id.action_settings_home_screen)
        // The choice screen replaces the fragment in the R.id.content container.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is EditHomeScreenFragment)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.img_home_screen_main_check).visibility)
        // One tap moves the check from Main to Portfolio; the following asserts check both marks.
        home.click(R.id.action_home_screen_portfolio)
        assertEquals(View.GONE, home.findViewById<View>(R.id.img_home_screen_main_check).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.img_home_screen_portfolio_check).visibility)

        // a new start opens on the Portfolio section, and the row shows the choice
        val again = launchHome()
        // A fresh launch, while the first home screen is still open, opens with Portfolio selected
        // in the bottom navigation.
        assertEquals(R.id.home_nav_portfolio, again.binding.bottomNavigation.selectedItemId)
        again.openSettings()
        assertEquals("Portfolio", again.findViewById<TextView>(R.id.label_settings_home_screen).text.toString())
    }

    @Test
    fun aSettingWrittenWhileThePageShowsRedrawsItsRow() {
        val home = launchHome()
        home.openSettings()
        val before = home.findViewById<TextView>(R.id.label_settings_language).text.toString()
        // Chooses a language other than the one shown: German, or French if German is already
        // shown, so that the redraw changes the label.
        val other = if (before == app.di2.Language.GERMAN.getName()) app.di2.Language.FRENCH else app.di2.Language.GERMAN
        // another part of the app changes the stored language; the page stays resumed
        io.realm.Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { com.fenmetix.crypto.models.UserSettings.get(it)!!.setLanguage(other) }
        }
        // One idle is expected to deliver the database change to the resumed page and redraw its
        // row.
        ShadowLooper.idleMainLooper()
        assertEquals(other.getName(), home.findViewById<TextView>(R.id.label_settings_language).text.toString())
    }

    @Test
    fun blacklistAddsAndRemovesCoinsOnTheServer() {
        val home = launchHome()
        home.openSettings()
        home.click(R.id.action_settings_black_list)
        val blacklist = start(AppLauncher.nextStarted(home)!!) as CoinBlackListActivity
        // The first load is awaited before the empty label is checked, so the check does not run
        // against a list still loading.
        waitFor { blacklist.viewModel().loading.value == false }
        assertEquals(View.VISIBLE, blacklist.findViewById<View>(R.id.label_black_list_empty).visibility)

        // the plus picks coins; a coin already listed is not sent again
        for (name in listOf("Bitcoin (BTC)", "Ethereum (ETH)", "Bitcoin (BTC)")) {
            // The plus button starts the picker for a result; the test reads that intent, starts
            // it, picks by display name and hands the picker's result back to the blacklist.
            blacklist.binding.actionView.rightActionView.performClick()
            val pickerIntent = shadowOf(blacklist).nextStartedActivityForResult.intent
            val picker = start(pickerIntent) as com.fenmetix.crypto.select_currency.SelectCurrencyActivity
            com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, name)
            shadowOf(blacklist).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
            waitFor { blacklist.viewModel().loading.value == false }
        }
        // Three picks give two coins, because the second Bitcoin pick adds nothing.
        waitFor { blacklist.coinBlackListAdapter.coins.size == 2 }
        // The server keeps coin ids in lower case, in the order they were added.
        assertEquals(listOf("bitcoin", "ethereum"), BackendStub.backend!!.blacklistOf(account).toList())
        assertEquals(View.GONE, blacklist.findViewById<View>(R.id.label_black_list_empty).visibility)

        // delete mode: nothing checked, nothing to delete; check Bitcoin, delete, confirm
        val rows = blacklist.findViewById<RecyclerView>(R.id.recycler_black_list)
        // A RecyclerView has no children until measured and laid out; 1080 by 2000 px holds every
        // row.
        rows.measure(1080, 2000); rows.layout(0, 0, 1080, 2000)
        // The following asserts expect this tap on the child at index 2 to put the screen in
        // delete mode.
        rows.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val delete = blacklist.findViewById<View>(R.id.action_delete_black_list)
        assertEquals(View.VISIBLE, delete.visibility)
        // With no box checked the delete action is shown but disabled.
        assertFalse(delete.isEnabled)
        // Laid out again after the mode change, so the children show the new state before the
        // checkbox is looked up.
        rows.measure(1080, 2000); rows.layout(0, 0, 1080, 2000)
        rows.getChildAt(0).findViewById<CheckBox>(R.id.cb_blacklist).performClick()
        assertTrue(delete.isEnabled)
        delete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for both the server and the adapter, since either may update first.
        waitFor { BackendStub.backend!!.blacklistOf(account).size == 1 && blacklist.coinBlackListAdapter.coins.size == 1 }
        assertEquals(listOf("ethereum"), BackendStub.backend!!.blacklistOf(account).toList())
        assertEquals("Ethereum", blacklist.coinBlackListAdapter.coins[0].name)
    }

    private fun findList(group: android.view.ViewGroup): ListView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ListView) return child
            if (child is android.view.ViewGroup) findList(child)?.let { return it }
        }
        return null
    }

    private fun HomeActivity.openExport(settings: SettingsFragment): ExportDataFragment {
        click(R.id.action_settings_export)
        // The export sheet is a child fragment of the settings page, not of the activity; single()
        // throws unless exactly one is attached.
        return settings.childFragmentManager.fragments.filterIsInstance<ExportDataFragment>().single()
    }

    @Test
    fun exportIsLockedForAFreeUser() {
        val home = launchHome()
        val export = home.openExport(home.openSettings())
        // Cleared so that the null check below sees only activities started after the tap.
        shadowOf(home).clearNextStartedActivities()
        export.binding.balancesTypeView.performClick()
        ShadowLooper.idleMainLooper()
        // the paywall is asked for (its source and placement: the CSV export); nothing is fetched or saved
        assertEquals(DeeplinkType.csv_export, PurchaseSource.getPurchaseSource())
        assertEquals("csv_export", com.dornetia.sdk.Dornetia.instance.placements.last().first)
        // No CSV result means nothing was fetched.
        assertNull(export.viewModel.csvResult.value)
        // No document picker was started, so nothing can be saved.
        assertNull(shadowOf(home).nextStartedActivityForResult)
    }

    @Test
    fun premiumUserSavesBalancesAndTransactionsAsCsv() {
        // Marks the server account as premium; the app learns it once it loads settings.
        account.settings["hasUnlimitedAccess"] = true
        val now = System.currentTimeMillis()
        // Two buys, one a day ago (86 400 000 ms) and one an hour ago (3 600 000 ms).
        account.transactions += Transaction("t1", null, "bitcoin", "buy", 2.0, 30000.0, now - 86_400_000, null, null, 0.0, null, null)
        account.transactions += Transaction("t2", null, "ethereum", "buy", 5.0, 2000.0, now - 3_600_000, null, null, 0.0, null, null)
        val home = launchHome()
        // Settings are opened only after the app has recorded the subscription, so export is not
        // locked.
        waitFor { common.UserPreferences.hasSubscription() }
        val settings = home.openSettings()

        for ((row, title) in listOf(R.id.balancesTypeView to "Balances.csv", R.id.transactionsTypeView to "Transaction.csv")) {
            // Reopened on each pass, because a finished save closes the sheet.
            val export = home.openExport(settings)
            shadowOf(home).clearNextStartedActivities()
            export.requireView().findViewById<View>(row).performClick()
            waitFor { shadowOf(home).peekNextStartedActivityForResult() != null }
            val picker = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
            assertEquals(title, picker.getStringExtra(Intent.EXTRA_TITLE))
            // the document the user picks
            val document = Uri.parse("content://documents.test/$title")
            val saved = java.io.ByteArrayOutputStream()
            // Bytes the app writes to that URI end up in saved.
            shadowOf(home.contentResolver).registerOutputStream(document, saved)
            shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(document))
            // Waits for both written bytes and the sheet closing, the two signs that the save
            // finished.
            waitFor { saved.size() > 0 && !export.isAdded }
            val lines = saved.toString().lines()
            // Header plus two rows. Three lines means there is no newline after the last row; with
            // one, lines() would return four.
            assertEquals(3, lines.size)
            if (row == R.id.balancesTypeView) {
                assertEquals("Coin,Symbol,Amount,Price (USD),Value (USD)", lines[0])
                // Price and value vary with the market, so only the fixed leading fields are
                // checked.
                assertTrue(lines[1], lines[1].startsWith("Bitcoin,BTC,2.0,"))
                assertTrue(lines[2], lines[2].startsWith("Ethereum,ETH,5.0,"))
            } else {
                // Transaction rows are checked from the end: type, symbol, amount, price and an
                // empty last field.
                assertTrue(lines[1], lines[1].endsWith(",buy,BTC,2.0,30000.0,"))
                assertTrue(lines[2], lines[2].endsWith(",buy,ETH,5.0,2000.0,"))
            }
        }
    }

    /**
     * The settings' switches: small balances hidden, unidentified coins shown (hidden until turned off) and transfers counted in P&L are saved
     * with the stand-in (v2/settings); the Artfolio switch asks first, and declining leaves it off with nothing kept.
     */
    @Test
    fun switchesAreSavedWithTheServerAndArtfolioAsksFirst() {
        val home = launchHome()
        val settings = home.openSettings()
        val b = settings.binding
        b.hideSmallBalancesToggle.performClick()
        // Unidentified coins start hidden, so the next tap turns hiding off and the server should
        // receive false.
        assertTrue(b.hideFakeCoinsToggle.isChecked)
        b.hideFakeCoinsToggle.performClick()
        b.calcTransfersToggle.performClick()
        // All three taps are saved by separate requests, so each key is awaited rather than
        // checked at once.
        waitFor { account.settings["calcTransfersInPL"] == true && account.settings["hideUnidentifiedBalances"] == false }
        waitFor { account.settings["hideSmallBalances"] == true }
        // Besides the server, the small-balance choice is also stored in local preferences.
        assertTrue(AppPreferences.prefs.getBoolean("pref.hide.small.balance", false))
        // The view model only reports true once the save has come back, after which the switch
        // must still be checked.
        waitFor { settings.viewModel().isCalcTransfersInPlData.value == true }
        assertTrue(b.calcTransfersToggle.isChecked)
        // turned off again: the server keeps false
        b.hideSmallBalancesToggle.performClick()
        waitFor { account.settings["hideSmallBalances"] == false }

        // Artfolio: the disclaimer opens; declining turns the switch back off and hides nothing
        b.artfolioToggle.performClick()
        // Runs the posted work that shows the confirmation dialog as a child fragment of the
        // settings page.
        ShadowLooper.idleMainLooper()
        val dialog = settings.childFragmentManager.fragments.filterIsInstance<com.fenmetix.crypto.widgets.ConfirmationDialogFragment>().single()
        (dialog.binding as app.ui.binding.DialogConfirmationBinding).btnNo.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(b.artfolioToggle.isChecked)
        // No hide time was stored, so the default 0 comes back.
        assertEquals(0L, AppPreferences.prefs.getLong("pref.artfolio.hide.time", 0L))
    }

    @Test
    fun defiInTotalSwitchGoesBackWhenTheServerCannotSaveIt() {
        val home = launchHome()
        val settings = home.openSettings()
        val b = settings.binding
        b.calcDefiToggle.performClick()
        // Also waits for loading to end, so the next tap does not fall inside a save still
        // running.
        waitFor { account.settings["calcDefiOnTotal"] == true && settings.viewModel().loading.value == false }
        assertTrue(b.calcDefiToggle.isChecked)
        // the server down: turning it off fails, the error shows and the switch is on again
        org.robolectric.shadows.ShadowToast.reset()
        // Inside this block the app's requests cannot reach the backend.
        com.fenmetix.crypto.home.HomeTestSupport.withBackendDown {
            b.calcDefiToggle.performClick()
            // The switch turns off at once, before the request's outcome is known.
            assertFalse(b.calcDefiToggle.isChecked)
            // Both the error toast and the end of loading are needed before the switch is expected
            // back on.
            waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null && settings.viewModel().loading.value == false }
            ShadowLooper.idleMainLooper()
        }
        assertTrue(b.calcDefiToggle.isChecked)
        // The failed request left the server's value as it was.
        assertEquals(true, account.settings["calcDefiOnTotal"])
    }
}
