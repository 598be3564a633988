package com.fenmetix.crypto.home

import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.market_report.ReportSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class MarketReportSubscriptionTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    /** J08: the subscription screen sends each typed address to the backend; a malformed one is refused before sending. */
    @Test
    fun subscribesTypedEmailsAndRefusesMalformedOne() {
        val activity = Robolectric.buildActivity(ReportSubscriptionActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.input_activity_report_subscription)
        val action = activity.findViewById<android.view.View>(R.id.action_activity_report_subscription)
        val subscribed = BackendStub.backend!!.reportSubscriptions

        input.setText("anna@example.com")
        action.performClick()
        HomeTestSupport.idleUntil { subscribed.size == 1 && ShadowToast.getLatestToast() != null }
        assertEquals(activity.getString(R.string.label_thanks_for_subscription), ShadowToast.getTextOfLatestToast())

        input.setText("ben.smith@example.org")
        action.performClick()
        HomeTestSupport.idleUntil { subscribed.size == 2 }

        input.setText("ben.smith@")
        action.performClick()
        assertEquals(activity.getString(R.string.label_please_enter_valid_email), ShadowToast.getTextOfLatestToast())
        input.setText("")
        action.performClick()
        HomeTestSupport.idleUntil { false }
        assertEquals(listOf("anna@example.com", "ben.smith@example.org"), subscribed)
    }
}
