/*
 * On the positive button, sends the trimmed address to RequestManager.sendCsvToEmail and toasts
 * the outcome. Every button then dismisses the dialog, before any answer arrives.
 */
package com.walletconnect

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONObject

/**
 * R8-repackaged app class: Confirm mails the portfolios' CSV file to the address typed (v2/portfolios/csv/email) and
 * shows the server's message; Cancel only closes the dialog.
 */
class ExportCsvDialogListener(private val fragment: Fragment, private val emailInput: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The callback keeps the application context, not the fragment, for the later toast.
            val context = fragment.requireContext().applicationContext
            RequestManager.getInstance().sendCsvToEmail(emailInput.text.toString().trim(), object : RequestManager.OnStringResponse() {
                override fun onResponse(response: String) = show(response)

                override fun onError(message: String) = show(message)

                private fun show(body: String) {
                    // A JSON body with a message string shows that message; anything else, such as
                    // plain text or JSON without a message, is shown as it came.
                    val text = runCatching { JSONObject(body).getString("message") }.getOrDefault(body)
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                }
            })
        }
        dialog.dismiss()
    }
}
