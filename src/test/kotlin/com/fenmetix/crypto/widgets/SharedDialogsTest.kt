package com.fenmetix.crypto.widgets

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.AboutAppFragment
import com.fenmetix.crypto.home.more.RateDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.more.convertor.CoinCalcFragment
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogConfirmationBinding
import app.ui.binding.DialogInputConfirmationBinding
import app.ui.binding.InfoBottomSheetBinding
import com.fenmetix.crypto.base.ProgressDialogFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

/**
 * The confirmation and the date picker go through their callers in the build (the rate dialog, the
 * coin calculator, the password change, the transaction details); the notes sheet through its caller
 * in portfolio_v2/TransactionDetailsTest; the input confirmation through its caller (the portfolio
 * selection's Add group) in portfolio_v2/PortfolioGroupTest. Its test here shows the dialog from a
 * host activity and checks the error the field shows for a name it refuses.
 */
@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = host.get()
    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<out android.app.Activity>>(host)

    /** Starts the screen as AppLauncher does; closed after the test. */
    private fun launch(intent: Intent) = AppLauncher.start(intent).also { started += it }.get()

    @org.junit.After
    fun closeScreens() {
        started.reversed().forEach { it.pause().stop().destroy() }
        // the password test signs a user in: the next test starts signed out
        io.realm.Realm.getDefaultInstance().executeTransaction { it.delete(com.fenmetix.crypto.models_kt.User::class.java) }
        app.session.UserSession.currentUser.value = null
    }

    private fun show(dialog: DialogFragment) {
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Confirmation through its caller in the build: More -> About -> Rate, a low rating asks
     * (ConfirmationDialogFragment) whether to send feedback by email; No closes it and opens nothing.
     */
    @Test
    fun lowRatingAsksForEmailFeedbackInAConfirmation() {
        val splash = launch(AppLauncher.launchIntent())
        val home = launch(AppLauncher.nextStarted(splash)!!) as HomeActivity
        fun click(id: Int) { home.findViewById<View>(id).performClick(); idle() }
        click(R.id.home_nav_more)
        click(R.id.action_more_about)
        click(R.id.action_about_app_rate_app)
        val about = home.supportFragmentManager.fragments.last { it is AboutAppFragment }
        val rate = about.childFragmentManager.fragments.single() as RateDialogFragment
        rate.requireView().findViewById<View>(R.id.star_2_image_view).performClick()
        rate.requireView().findViewById<View>(R.id.submit_button).performClick()
        idle()
        assertEquals(2, utils.AppPreferences.getPrefs().getInt("last_app_rating", 0))

        val confirm = home.supportFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        val binding = confirm.binding as DialogConfirmationBinding
        assertEquals(home.getString(R.string.rate_feedback_as_email), binding.tvTitle.text.toString())
        assertEquals(View.GONE, binding.tvWarning.visibility)
        // the caller offers Yes and No (it passes them as the dialog's negative and positive labels)
        assertEquals(setOf("Yes", "No"), setOf(binding.btnNo.text.toString(), binding.btnYes.text.toString()))
        listOf(binding.btnNo, binding.btnYes).single { it.text.toString() == "No" }.performClick()
        idle()
        assertFalse(confirm.isAdded)
        // a low rating opens no store listing
        assertNull(AppLauncher.nextStarted(home))
    }

    @Test
    fun inputConfirmationHandsBackTheTypedNameOnlyWhenValid() {
        val names = mutableListOf<String>()
        val dialog = InputConfirmationDialogFragment(
            "Add wallet", "Name it", null, "Save", null, "Name", "Name can't be empty",
            { it.isNotBlank() }, { names += it }, null
        )
        show(dialog)
        val binding = dialog.binding as DialogInputConfirmationBinding
        binding.nameEditText.setText("   ")
        assertFalse(binding.btnConfirm.isEnabled)
        assertEquals("Name can't be empty", binding.textInputLayout.error.toString())
        binding.nameEditText.setText("Cold wallet")
        assertTrue(binding.btnConfirm.isEnabled)
        assertNull(binding.textInputLayout.error)
        binding.btnConfirm.performClick()
        idle()
        assertEquals(listOf("Cold wallet"), names)
        assertFalse(dialog.isAdded)
    }

    /**
     * Info sheet through its caller in the build: Portfolio tab -> History -> a transaction's
     * details, the info button of its profit/loss row explains what including it means.
     */
    @Test
    fun transactionDetailsExplainTheProfitLossRowInAnInfoSheet() {
        val support = com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
        support.startFresh()
        try {
            support.transaction(support.portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
            val root = support.openPortfolioTab()
            support.waitForTabs(root, "All", "Main")
            root.findViewById<View>(R.id.history_button).performClick()
            support.waitUntil { root.findViewById<androidx.recyclerview.widget.RecyclerView?>(R.id.listView)?.childCount == 1 }
            root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listView).getChildAt(0).performClick()
            val history = (root.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment>().single()
            var details: DialogFragment? = null
            support.waitUntil { details = history.childFragmentManager.findFragmentByTag("PortfoliosTransactionDetailsFragment") as DialogFragment?; details?.view != null }

            details!!.requireView().findViewById<View>(R.id.details_profit_loss_info).performClick()
            details!!.childFragmentManager.executePendingTransactions()
            val sheet = details!!.childFragmentManager.fragments.filterIsInstance<InfoBottomSheetFragment>().single()
            val binding = sheet.binding as InfoBottomSheetBinding
            assertEquals(activity.getString(R.string.transaction_profit_loss_info_title), binding.tvInfoTitle.text.toString())
            assertEquals(activity.getString(R.string.transaction_profit_loss_info_description), binding.tvInfoDescription.text.toString())
            // no link is given: the link button stays hidden
            assertEquals(View.GONE, binding.btnInfoLink.visibility)
            sheet.dismiss()
            idle()
            assertTrue(details!!.isAdded)
        } finally {
            support.finish()
        }
    }

    /**
     * Date picker through its caller in the build: More -> Converter -> coin calculator, in
     * "invested" mode the date row opens the picker; the picked day comes back to the calculator's
     * date label.
     */
    @Test
    fun coinCalculatorTakesTheDatePickedInThePicker() {
        HomeTestSupport.startApp()
        val splash = launch(AppLauncher.launchIntent())
        val home = launch(AppLauncher.nextStarted(splash)!!) as HomeActivity
        HomeTestSupport.idleUntil { app.home.coins.AppConfig2.coinsById.isNotEmpty() }
        home.findViewById<View>(R.id.home_nav_more).performClick()
        idle()
        home.findViewById<View>(R.id.action_more_converter).performClick()
        idle()
        val converter = launch(AppLauncher.nextStarted(home)!!) as ConvertorActivity
        converter.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_activity_convertor).currentItem = 1
        idle()
        val calc = converter.supportFragmentManager.fragments.filterIsInstance<CoinCalcFragment>().single().requireView()
        calc.findViewById<View>(R.id.action_fragment_coin_calc_invest).performClick()
        assertEquals(View.VISIBLE, calc.findViewById<View>(R.id.layout_fragment_coin_calc_date).visibility)

        calc.findViewById<View>(R.id.action_fragment_coin_calc_select_coin).performClick()
        val pickerIntent = AppLauncher.nextStarted(converter)!!
        val picker = launch(pickerIntent) as SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, "Solana (SOL)")
        shadowOf(converter).receiveResult(pickerIntent, android.app.Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()

        calc.findViewById<View>(R.id.action_fragment_coin_calc_select_date).performClick()
        idle()
        val dateDialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dateDialog.datePicker.updateDate(2024, Calendar.JANUARY, 20)
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("20/01/2024", calc.findViewById<android.widget.TextView>(R.id.action_fragment_coin_calc_select_date).text.toString())
        // the calculator asks for the day only: no time step follows
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
        // an amount invested that day: what it is worth now comes from that day's price (v2/coins/price/historical)
        calc.findViewById<android.widget.EditText>(R.id.input_fragment_coin_calc_invest_price).setText("1000")
        HomeTestSupport.waitFor { calc.findViewById<android.widget.TextView>(R.id.label_fragment_coin_calc_worth_price).text.any { it.isDigit() } }
    }

    /**
     * Progress through a caller in the build: More -> Profile -> Change password (HomeActivity's
     * showProgressDialog); it covers the screen while the change is on its way, Back does not close
     * it, the answer does. A mismatched confirmation is refused before any progress shows.
     */
    @Test
    fun passwordChangeShowsTheProgressUntilTheServerAnswers() {
        stubs.server.BackendStub.start()
        stubs.server.BackendStub.reset()
        val token = org.json.JSONObject(com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api("POST", "v4/auth/signup",
            """{"email":"cai@example.com","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        app.session.UserSession.currentUser.value = user
        val splash = launch(AppLauncher.launchIntent())
        val home = launch(AppLauncher.nextStarted(splash)!!) as HomeActivity
        AppLauncher.idleUntil { home.viewModel.sessionStarted }
        fun click(id: Int) { home.findViewById<View>(id).performClick(); idle() }
        fun type(id: Int, text: String) = home.findViewById<android.widget.EditText>(id).setText(text)
        fun progress() = home.supportFragmentManager.fragments.filterIsInstance<ProgressDialogFragment>()
        click(R.id.home_nav_more)
        click(R.id.container_more_profile)
        click(R.id.action_profile_change_password)
        type(R.id.input_fragment_change_password_old, "secret1")
        type(R.id.input_fragment_change_password_new, "newpass456")
        type(R.id.input_fragment_change_password_verify, "newpass457")
        click(R.id.action_save)
        assertTrue(progress().isEmpty())

        type(R.id.input_fragment_change_password_verify, "newpass456")
        home.findViewById<View>(R.id.action_save).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val shown = progress().single()
        shown.dialog!!.onBackPressed()
        assertTrue(shown.dialog!!.isShowing)
        AppLauncher.idleUntil { !shown.isAdded }
        assertTrue(progress().isEmpty())
        assertEquals("newpass456", stubs.server.BackendStub.backend!!.accounts.values.single { it.email == "cai@example.com" }.password)
    }
}
