/*
 * Checks on-device storage under Robolectric: AbSetsStore values read back by a new instance on
 * the same context, TipsAndTricks rows written to and queried from the default Realm, and a
 * currency set through UserSettings read back from AppPreferences.
 */
package com.fenmetix.crypto.core

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.analytics.AppPreferences
import app.context.AbSetsStore
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.TipsAndTricks
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app keeps on the device: preference stores and Realm models. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun preferenceValuesSurviveANewStoreAndUnsupportedValuesKeepTheOldOne() {
        val context = RuntimeEnvironment.getApplication()
        AbSetsStore(context).apply {
            putValue("variant-b", "home_layout")
            putValue(3, "launches")
            // A list is not a supported value, so the earlier 3 stays under "launches".
            putValue(listOf(1), "launches")
        }
        // A fresh store on the same context reads the persisted values, not ones held in memory.
        val reopened = AbSetsStore(context)
        assertEquals("variant-b", reopened.getValue("home_layout"))
        assertEquals(3, reopened.getValue("launches"))
        // A key never written reads as null.
        assertNull(reopened.getValue("missing"))
    }

    @Test
    fun tipsStoredInRealmAreFoundAgain() {
        // Realm.init must run before getDefaultInstance can open the default realm.
        Realm.init(RuntimeEnvironment.getApplication())
        val realm = Realm.getDefaultInstance()
        // Realm allows writes only inside a transaction; executeTransaction commits both rows
        // together.
        realm.executeTransaction {
            it.copyToRealm(TipsAndTricks("t1", "Set an alert", ""))
            it.copyToRealm(TipsAndTricks("t2", "Sync a wallet", "https://x/y.png"))
        }
        val found = realm.where(TipsAndTricks::class.java).equalTo("id", "t2").findFirst()
        assertEquals("https://x/y.png", found?.media_url)
        assertEquals(2, realm.where(TipsAndTricks::class.java).findAll().size)
    }

    @Test
    fun currencyChosenInSettingsIsTheOneTheAppReadsBack() {
        val context = RuntimeEnvironment.getApplication()
        // authPrefs is set directly so getCurrency has a store. With nothing stored there, it
        // reads USD.
        AppPreferences.authPrefs = context.getSharedPreferences("prefs.auth", Context.MODE_PRIVATE)
        assertEquals("USD", AppPreferences.getCurrency())
        UserSettings().setCurrency("EUR")
        assertEquals("EUR", AppPreferences.getCurrency())
        // The currency must agree between both AppPreferences classes.
        assertEquals("EUR", utils.AppPreferences.getCurrency())
    }
}
