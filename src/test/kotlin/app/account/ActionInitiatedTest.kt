package app.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.fragment.ActionPortfolioInitiatedDialogFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * J34: the "deposit initiated" dialog's confirm (ClickRouter kind 15) opens the home screen's portfolio tab (3) on the
 * deposit wallet's HISTORY, as a new task. The dialog is shown over the earn screen with the arguments
 * ActionPortfolioFragment.showActionInitiatedDialog gives it (its trigger, the wallet's confirmation, has no sender in
 * the build).
 */
@RunWith(RobolectricTestRunner::class)
class ActionInitiatedTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun confirmOpensTheWalletsHistory() {
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        PortfolioTestSupport.waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity

        val dialog = ActionPortfolioInitiatedDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("extra_key_portfolio_id", "w-42")
            putString("EXTRA_KEY_AMOUNT_FROM_FORMATTED", "1.5 ETH")
            putString("EXTRA_KEY_AMOUNT_TO_FORMATTED", "aETH")
            putParcelable("DEFI_ACTION_TYPE", SyviNixType.EARN_DEPOSIT)
        }
        dialog.show(earn.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        assertEquals(dialog.getString(R.string.label_earn_deposit_initiated), dialog.binding!!.titleView.text.toString())
        dialog.binding!!.confirmButton.performClick()

        val next = AppLauncher.nextStarted(earn)!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("EXTRA_KEY_TAB", -1))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val model = next.getParcelableExtra<PortfolioIntentModel>("extra_key_portfolio_intent_model")!!
        assertEquals("w-42", model.portfolioId)
        assertEquals(PortfolioTabModel.HISTORY, model.portfolioTabModel)
    }
}
