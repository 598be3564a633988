package com.fenmetix.crypto.home

import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.market_report.MarketReportActivity
import com.fenmetix.crypto.home.more.market_report.ReportSubscriptionActivity
import com.fenmetix.crypto.widgets.AppActionBar
import org.robolectric.Shadows.shadowOf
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

    /** The market report's "Subscribe" opens the subscription screen; it sends each typed address, a malformed one is refused before sending. */
    @Test
    fun subscribesTypedEmailsAndRefusesMalformedOne() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val report = Robolectric.buildActivity(MarketReportActivity::class.java, MarketReportActivity.getIntent(app, "test")).setup().get()
        report.findViewById<AppActionBar>(R.id.action_bar_activity_market_report).rightActionView.performClick()
        // Robolectric does not start the next activity by itself; the intent is only recorded, so
        // it is read here and built by hand with its extras.
        val next = shadowOf(report).nextStartedActivity
        assertEquals(ReportSubscriptionActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(ReportSubscriptionActivity::class.java, next).setup().get()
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

        // The toast is read with no idling, so the refusal of an address without a domain must
        // come before any request.
        input.setText("ben.smith@")
        action.performClick()
        assertEquals(activity.getString(R.string.label_please_enter_valid_email), ShadowToast.getTextOfLatestToast())
        input.setText("")
        action.performClick()
        // A condition that never holds makes idleUntil run its full ~5 s, giving any request from
        // the malformed or empty input time to arrive before the list is compared.
        HomeTestSupport.idleUntil { false }
        assertEquals(listOf("anna@example.com", "ben.smith@example.org"), subscribed)
    }
}
