package com.fenmetix.crypto.portfolio.connection

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J30 multi-wallet: a connect link naming the multi-wallet connection opens the hub on its multi-wallet page
 * (FennoLiaConnectionFragment): one auto-detect address field; "add another" adds fields (fennolia.ClickHandler kind
 * 3), each removable once there are two, a remove takes one away (kind 0); typing goes to the view model's field
 * (ActionHandler kind 16); submit stays off while a field's network is not known (kind 5).
 */
@RunWith(RobolectricTestRunner::class)
class MultiWalletConnectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun layout(hub: NewConnectionActivity) = hub.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theMultiWalletLinkOpensItsFieldsWhichAddAndRemove() {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/multi_wallet"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        var page: FennoLiaConnectionFragment? = null
        AppLauncher.idleUntil {
            layout(hub)
            page = hub.supportFragmentManager.fragments.firstOrNull { it is FennoLiaConnectionFragment } as FennoLiaConnectionFragment?
            page?.view != null
        }
        val root = page!!.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.rvFields)
        val submit = root.findViewById<View>(R.id.btnSubmit)
        fun rows(): Int { layout(hub); return fields.childCount }
        AppLauncher.idleUntil { rows() == 1 }
        assertEquals("Auto-detect", fields.getChildAt(0).findViewById<TextView>(R.id.tvNetworkTitle).text.toString())
        assertEquals(View.GONE, fields.getChildAt(0).findViewById<View>(R.id.ivFennoLiaFieldRemove).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.btnMerge).visibility)
        assertFalse(submit.isEnabled)

        fields.getChildAt(0).findViewById<EditText>(R.id.inputAddress).setText("0x52908400098527886E0F7030069857D2E4169EE7")
        AppLauncher.idleUntil { page!!.viewModel.fields[0].address.isNotEmpty() }
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", page!!.viewModel.fields[0].address)
        // the network is still to be detected: no submit
        assertFalse(submit.isEnabled)
        assertEquals(0.6f, submit.alpha)

        root.findViewById<View>(R.id.btnAddAnother).performClick()
        root.findViewById<View>(R.id.btnAddAnother).performClick()
        AppLauncher.idleUntil { rows() == 3 }
        assertEquals(View.VISIBLE, fields.getChildAt(2).findViewById<View>(R.id.ivFennoLiaFieldRemove).visibility)
        val removed = page!!.viewModel.fields[1].id
        fields.getChildAt(1).findViewById<View>(R.id.ivFennoLiaFieldRemove).performClick()
        AppLauncher.idleUntil { rows() == 2 }
        assertTrue(page!!.viewModel.fields.none { it.id == removed })
        // the typed address stays with the first field
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", page!!.viewModel.fields[0].address)
    }
}
