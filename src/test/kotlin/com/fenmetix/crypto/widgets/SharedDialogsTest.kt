package com.fenmetix.crypto.widgets

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.AboutAppFragment
import com.fenmetix.crypto.home.more.RateDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogConfirmationBinding
import app.ui.binding.DialogInputConfirmationBinding
import app.ui.binding.InfoBottomSheetBinding
import app.ui.binding.NotesBottomSheetBinding
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.base.ProgressDialogFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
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
 * The confirmation goes through its caller in the build (the rate dialog). No screen that shows the
 * other kinds is in the build yet: those tests show the dialog from a host activity the way their
 * callers do (fragment manager + tag, fragment result) and act through its views.
 */
@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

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
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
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

    @Test
    fun notesSheetReturnsTheNoteCutToTheLimit() {
        val results = mutableListOf<String?>()
        activity.supportFragmentManager.setFragmentResultListener("request_code_notes", activity) { _, bundle ->
            results += bundle.getString("extra_key_notes")
        }
        val sheet = NotesBottomSheet().apply {
            arguments = bundleOf("extra_key_notes" to "hodl", "extra_key_max_characters" to 8)
        }
        show(sheet)
        val binding = sheet.binding as NotesBottomSheetBinding
        assertEquals("hodl", binding.editText.text.toString())
        binding.editText.setText("buy the dip again")
        binding.button.performClick()
        idle()
        assertEquals(listOf<String?>("buy the"), results.map { it?.trim() })
        assertFalse(sheet.isAdded)

        val closed = NotesBottomSheet().apply { arguments = bundleOf("extra_key_notes" to "x") }
        show(closed)
        (closed.binding as NotesBottomSheetBinding).close.performClick()
        idle()
        assertEquals(1, results.size)
    }

    @Test
    fun infoSheetShowsTheModelAndOpensItsLink() {
        val sheet = InfoBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("info_model", InfoModel("Real P/L", "Profit after fees", false, "https://help.example/pl", true, false))
            }
        }
        show(sheet)
        val binding = sheet.binding as InfoBottomSheetBinding
        assertEquals("Real P/L", binding.tvInfoTitle.text.toString())
        assertEquals(View.VISIBLE, binding.btnInfoLink.visibility)
        binding.btnInfoLink.performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://help.example/pl", started.dataString)

        val plain = InfoBottomSheetFragment().apply {
            arguments = Bundle().apply { putParcelable("info_model", InfoModel("Quantity", "Coins held")) }
        }
        show(plain)
        assertEquals(View.GONE, (plain.binding as InfoBottomSheetBinding).btnInfoLink.visibility)

        // Callers that name the link faqLink (and its switch faqLinkVisibility) get the same button.
        val faq = InfoBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("info_model", InfoModel("Realised P/L", "Sold coins", faqLink = "https://help.example/faq", faqLinkVisibility = true))
            }
        }
        show(faq)
        (faq.binding as InfoBottomSheetBinding).btnInfoLink.performClick()
        idle()
        assertEquals("https://help.example/faq", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun dateTimePickerReportsDateThenTime() {
        val picked = mutableListOf<Date>()
        var times = 0
        val start = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 3, 10, 15) }
        val picker = MaterialDateTimePickerDialog(activity, start.timeInMillis, object : MaterialDateTimePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(date: Date) { picked += date }
            override fun onTimeSelected(date: Date) { times++; picked += date }
        }, true)
        picker.show()
        idle()
        val dateDialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dateDialog.datePicker.updateDate(2024, Calendar.JANUARY, 20)
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val day = Calendar.getInstance().apply { time = picked[0] }
        assertEquals(20, day.get(Calendar.DAY_OF_MONTH))
        assertEquals(Calendar.JANUARY, day.get(Calendar.MONTH))
        // the time step opens next, preset to the starting time
        val timeDialog = ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        assertTrue(timeDialog.isShowing)
        timeDialog.updateTime(22, 5)
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, times)
        val time = Calendar.getInstance().apply { time = picked[1] }
        assertEquals(22, time.get(Calendar.HOUR_OF_DAY))
        assertEquals(20, time.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun progressDialogCannotBeCancelledByTheUser() {
        val progress = ProgressDialogFragment()
        show(progress)
        progress.dialog!!.onBackPressed()
        idle()
        assertTrue(progress.isAdded)
        progress.dismiss()
        idle()
        assertFalse(progress.isAdded)
    }
}
