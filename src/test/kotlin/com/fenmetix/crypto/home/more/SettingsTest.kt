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

/** More > Settings, currency and language rows; the choice shows and outlives a restart. */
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

    /** Settings > Currency opens the user's currencies (the ones the home's currency button cycles): one added is kept, the current one stays. */
    @Test
    fun chosenCurrencyShowsOnHomeAndIsKept() {
        val home = launchHome()
        home.openSettings()
        assertEquals("USD", home.findViewById<TextView>(R.id.label_settings_currency).text.toString())

        home.findViewById<View>(R.id.action_settings_currency).performClick()
        val chooser = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as ChooseCurrencyActivity
        val list = chooser.findViewById<RecyclerView>(R.id.list_choose_currency)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.label_item_currency_name).text.toString() == "EUR/€" }.performClick()
        ShadowLooper.idleMainLooper()
        chooser.findViewById<View>(R.id.action_choose_currency_back).performClick()
        assertTrue(chooser.isFinishing)

        // a new start of the app: EUR is still one of the user's currencies, the current one still USD
        val again = launchHome()
        assertTrue(UserSettings.get().getCurrencies().contains("EUR"))
        again.openSettings()
        assertEquals("USD", again.findViewById<TextView>(R.id.label_settings_currency).text.toString())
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

    /** A phone in the system's dark mode: the app keeps its light theme (its own dark setting decides), the rows readable on it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "night")
    fun systemDarkModeKeepsTheLightTheme() {
        val page = launchHome().openSettings().requireView()
        assertTrue(android.graphics.Color.luminance((page.background as android.graphics.drawable.ColorDrawable).color) > 0.5f)
    }

    /** The app's dark setting: its dialogs over a light screen show light text on their dark window, and the dark screens' buttons white text on blue. */
    @Test
    fun darkSettingKeepsDialogsAndButtonsReadable() {
        val home = launchHome()
        app.analytics.AppPreferences.setDarkMode(true)
        fun color(theme: Int, attr: Int) = android.view.ContextThemeWrapper(home, theme).obtainStyledAttributes(intArrayOf(attr)).run { getColor(0, 0).also { recycle() } }
        for (theme in listOf(com.fenmetix.crypto.util.UiUtils.getDialogTheme(), com.fenmetix.crypto.util.UiUtils.getAlertDialogTheme()))
            assertTrue(android.graphics.Color.luminance(color(theme, android.R.attr.textColor)) > 0.5f)
        assertTrue(android.graphics.Color.luminance(color(com.fenmetix.crypto.util.UiUtils.getDialogTheme(), android.R.attr.windowBackground)) < 0.5f)
        assertEquals(android.graphics.Color.WHITE, color(R.style.AppTheme_Dark, com.google.android.material.R.attr.colorOnPrimary))
    }
}
