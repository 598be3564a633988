package com.fenmetix.crypto.proSuggestion

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pro suggestion: the screen `ProSuggestionHelper` opens shows the pro-details page
 * (its lines of what Pro unlocks, no video), its upgrade button opens the plans for the suggestion's
 * source, a plan asked for (two plans offered) stays unbought (billing answers unpaid) so the screen stays, and close ends it.
 */
@RunWith(RobolectricTestRunner::class)
class ProSuggestionTest {

    @After fun tearDown() = AppLauncher.closeAll()

    @Test
    fun upgradeOpensThePlansAndPremiumStaysLocked() {
        AppLauncher.releaseDroppedPosts()
        val app = RuntimeEnvironment.getApplication()
        val screen = AppLauncher.start(Intent(app, ProSuggestionActivity::class.java).putExtra("purchase_type", "")).get()

        val details = screen.findViewById<View>(R.id.container_pro_details)
        assertEquals(View.VISIBLE, details.visibility)
        // the binding: the list of what Pro unlocks, one label per row
        assertEquals(screen.getString(R.string.label_pro_suggestion_alerts),
            screen.findViewById<android.widget.TextView>(R.id.label_info_second).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.video_view).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.label_title).visibility)

        // the remote config names no experiment to show on a user action: the helper opens nothing more
        ProSuggestionHelper.showProSuggestionActionIfNeeded(screen as ProSuggestionActivity)
        assertNull(AppLauncher.nextStarted(screen))

        screen.findViewById<View>(R.id.action_pro_suggestion_upgrade).performClick()
        val plans = AppLauncher.nextStarted(screen)!!
        assertEquals(PurchaseActivity::class.java.name, plans.component!!.className)
        assertEquals("pro_suggestion", plans.getStringExtra("source"))
        val purchase = AppLauncher.start(plans).get()
        val offered = purchase.findViewById<LinearLayout>(R.id.container_purchase_plans)
        assertTrue(offered.childCount > 1)
        offered.getChildAt(0)
            .findViewById<View>(R.id.action_purchase_plan_buy).performClick()
        AppLauncher.idleUntil { false }
        assertFalse(screen.isFinishing)

        screen.findViewById<View>(R.id.action_pro_suggestion_close).performClick()
        assertTrue(screen.isFinishing)
    }
}
