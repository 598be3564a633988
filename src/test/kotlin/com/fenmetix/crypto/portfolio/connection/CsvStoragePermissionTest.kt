/*
 * Checks that on an SDK level below 33 the CSV page's Import button asks for READ_EXTERNAL_STORAGE
 * before it opens any file picker. The test reaches the CSV tab through the Coinbase exchange
 * page, fakes the SDK level through reflection, clicks Import once without the permission and once
 * with it granted, and then restores the real level.
 */
package com.fenmetix.crypto.portfolio.connection

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The CSV page on API 23-32 (CountFormatter.requestStoragePermissionFrom): Import asks for
 * the storage permission and opens no picker while it is not granted; once granted, Import opens the file picker.
 */
@RunWith(RobolectricTestRunner::class)
class CsvStoragePermissionTest {

    /**
     * The real SDK level is kept so tearDown can put it back; the static field would otherwise
     * keep the faked value for the other tests run in the same process.
     */
    private val sdk = Build.VERSION.SDK_INT

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun csvPage(hub: NewConnectionActivity): CsvZipConnectionFragment? {
        hub.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return hub.supportFragmentManager.fragments.filterIsInstance<CsvZipConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
    }

    @Test
    fun belowApi33ImportAsksForStorageFirst() {
        val exchange = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "coinbase")) as ExchangeInfoActivity
        val connect = exchange.findViewById<View>(R.id.action_exchange_connect)
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        connect.performClick()
        val hub = PortfolioTestSupport.start(shadowOf(exchange).nextStartedActivityForResult.intent) as NewConnectionActivity
        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        // csvPage is called here only for its layout pass, so the tab layout is measured while the
        // poll waits for two tabs.
        AppLauncher.idleUntil { csvPage(hub); tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        AppLauncher.idleUntil { csvPage(hub) != null }
        val import = csvPage(hub)!!.requireView().findViewById<View>(R.id.buttonCsvImport)

        // The level is lowered only after the page is built, so only the click's handling sees API
        // 32 (S_V2).
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        import.performClick()
        // the system's permission request, not the picker
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(hub).lastRequestedPermission.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity with this action;
        // reading it removes it from the queue, so the null that follows shows no picker request
        // was queued.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hub).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(hub).nextStartedActivityForResult)

        // Once the permission is granted, the same click goes straight to the file picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        import.performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(hub).nextStartedActivityForResult.intent.action)
    }
}
