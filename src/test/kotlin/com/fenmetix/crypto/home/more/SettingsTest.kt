package com.fenmetix.crypto.home.more

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di2.Language
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/** J47: More > Settings, currency and language rows; the choice shows and outlives a restart. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val defaultLocale = Locale.getDefault()

    /** Each test is a new app process: the rates are fetched again (the object outlives the test in the sandbox). */
    @org.junit.Before
    fun freshRates() {
        stubs.server.BackendStub.start()
        app.holders.CurrencyHelper.loaded = false
    }

    @After
    fun restoreLanguage() {
        Realm.getDefaultInstance().executeTransaction { UserSettings.get().setLanguage(Language.ENGLISH) }
        Locale.setDefault(defaultLocale)
    }

    private fun launchHome(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    private fun HomeActivity.openSettings(): SettingsFragment {
        findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        findViewById<View>(R.id.action_more_settings).performClick()
        ShadowLooper.idleMainLooper()
        return supportFragmentManager.fragments.last() as SettingsFragment
    }

    private fun ListView.clickRow(text: String) {
        val rows = (0 until adapter.count).map { (adapter.getView(it, null, this) as TextView).text.toString() }
        val position = rows.indexOf(text)
        assertTrue(rows.toString(), position >= 0)
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun chosenCurrencyShowsOnHomeAndIsKept() {
        val home = launchHome()
        val settings = home.openSettings()
        assertEquals("USD", home.findViewById<TextView>(R.id.label_settings_currency).text.toString())

        home.findViewById<View>(R.id.action_settings_currency).performClick()
        val chooser = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as ChooseCurrencyActivity
        val list = chooser.findViewById<ListView>(R.id.list_choose_currency)
        AppLauncher.idleUntil { list.adapter.count > 2 }
        list.clickRow("EUR/€")
        assertTrue(chooser.isFinishing)
        settings.onResume()
        assertEquals("EUR", home.findViewById<TextView>(R.id.label_settings_currency).text.toString())

        // a new start of the app: home prices in euros, the settings row still EUR
        val again = launchHome()
        AppLauncher.idleUntil { (again.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val top = again.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // rows exist once the list is laid out (as the other home tests lay it out)
        top.measure(1080, 20000); top.layout(0, 0, 1080, 20000)
        val price = top.getChildAt(0).findViewById<TextView>(R.id.label_coin_price).text.toString()
        assertTrue(price, price.startsWith("€"))
        again.openSettings()
        assertEquals("EUR", again.findViewById<TextView>(R.id.label_settings_currency).text.toString())
    }

    @Test
    fun chosenLanguageAppliesAndIsKept() {
        val home = launchHome()
        home.openSettings()
        assertEquals("English", home.findViewById<TextView>(R.id.label_settings_language).text.toString())
        home.findViewById<View>(R.id.action_settings_language).performClick()
        ShadowLooper.idleMainLooper()
        val languages = home.findViewById<ListView>(R.id.list_fragment_choose_language)
        assertEquals(Language.values().size, languages.adapter.count)
        languages.clickRow("German")
        assertEquals(Language.GERMAN, UserSettings.get().getLanguage())

        val again = launchHome()
        assertEquals("de", again.resources.configuration.locales[0].language)
        again.openSettings()
        assertEquals("German", again.findViewById<TextView>(R.id.label_settings_language).text.toString())
    }
}
