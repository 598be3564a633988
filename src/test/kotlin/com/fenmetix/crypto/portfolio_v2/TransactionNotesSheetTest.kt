package com.fenmetix.crypto.portfolio_v2

import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionNotesBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TransactionNotesSheetTest {

    @Test
    fun doneHandsTheEditedNotesBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<String?>()
        activity.supportFragmentManager.setFragmentResultListener("request_code_transaction_notes", activity) { _, b ->
            results += b.getString("extra_transaction_notes")
        }
        fun open(notes: String?) = TransactionNotesBottomSheet().apply {
            arguments = notes?.let { bundleOf("extra_transaction_notes" to it) }
            show(activity.supportFragmentManager, "notes")
            ShadowLooper.idleMainLooper()
        }
        // Without notes the field starts empty; closing without Done gives no result
        val first = open(null)
        val field = first.requireView().findViewById<EditText>(R.id.et_edit_transaction_notes)
        assertEquals("", field.text.toString())
        field.setText("Ledger")
        first.dismiss(); ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String?>(), results)

        val second = open("Cold wallet")
        val notes = second.requireView().findViewById<EditText>(R.id.et_edit_transaction_notes)
        assertEquals("Cold wallet", notes.text.toString())
        notes.setText("Cold wallet, 2 keys")
        second.requireView().findViewById<android.view.View>(R.id.btn_edit_transaction_notes_action_done).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<String?>("Cold wallet, 2 keys"), results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("notes"))
    }
}
