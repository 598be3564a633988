/*
 * Collects a four-character PIN and returns it as the activity result under EXTRA_PIN. In create
 * mode the PIN must be typed twice and both entries must match; otherwise one complete entry is
 * returned at once. Input is handled by a text watcher and an editor action listener built around
 * this activity. The stage is tracked in the pin field: it is empty during the first entry and
 * holds the first entry during the repeat.
 */
package com.fenmetix.crypto.trading

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.shared.core.trading.PinEditorActionListener
import app.shared.core.trading.PinTextWatcher
import app.common.core.util.EventLogger
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.AnimationUtils
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.widgets.AppActionBar

class CreatePinActivity : BaseActivity() {

    private lateinit var pinInput: EditText
    private lateinit var infoLabel: TextView
    private var isCreate = false
    private var isSendTransaction = false
    /**
     * It is filled only after a four-character entry. In create mode, empty and non-empty mark the
     * first and repeat stages.
     */
    private var pin = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_pin)

        // The same key is read here as a boolean flag and written back by savePin as a string.
        isCreate = intent.getBooleanExtra("EXTRA_PIN", false)
        isSendTransaction = intent.getBooleanExtra("SEND_TRANSACTION", false)

        pinInput = findViewById(R.id.input_pin)
        infoLabel = findViewById(R.id.label_info)
        if (isCreate) {
            infoLabel.text = getString(R.string.label_wallet_pin)
        }
        if (isSendTransaction) {
            findViewById<AppActionBar>(R.id.app_action_bar).setTitle(getString(R.string.label_wallet_pin_title))
        }
        pinInput.addTextChangedListener(PinTextWatcher(this))
        pinInput.setOnEditorActionListener(PinEditorActionListener(this))
    }
    /**
     * Hides the keyboard, returns pin to the caller and closes the screen.
     */
    private fun savePin() {
        Utils.hideKeyboard(this,
            pinInput)
        val intent = Intent()
        intent.putExtra("EXTRA_PIN", pin)
        EventLogger.logEvent("coin_send_pin_added", false)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Runs on each input change; except in the repeat entry, any length other than four counts
         * as a wrong PIN, so typing a shorter PIN logs and shakes on every keystroke.
         */
        fun onPinTextChanged(activity: CreatePinActivity) {
            if (activity.isCreate) {
                // Trace: in create mode, typing 1234 stores it, clears the field and asks for a
                // repeat. Repeating 1234 saves it. Typing 1243 instead clears the field and shakes
                // the label, but keeps 1234 for the next try.
                if (activity.pin.isEmpty()) {
                    if (activity.pinInput.text.length == 4) {
                        activity.infoLabel.setText(R.string.label_repeat_pin)
                        activity.pin = activity.pinInput.text.toString()
                        // The field is cleared after pin is stored, so later calls fall into the
                        // repeat branches, and an empty field changes nothing there.
                        activity.pinInput.setText(null)
                    } else {
                        EventLogger.logWrongPin()
                        activity.infoLabel.startAnimation(
                            AnimationUtils.shake(
                                activity
                            )
                        )
                    }
                } else if (activity.pinInput.text.length != 4) {
                    // The repeat entry is compared only once it is complete.
                } else if (activity.pin == activity.pinInput.text.toString()) {
                    activity.savePin()
                } else {
                    // On a mismatch, only the field is reset. The first entry is kept and is never
                    // asked for again.
                    activity.pinInput.setText(null)
                    EventLogger.logWrongPin()
                    activity.infoLabel.startAnimation(
                        AnimationUtils.shake(
                            activity
                        )
                    )
                }
            } else {
                // Outside create mode there is no confirmation step, and any four-character entry
                // is returned at once.
                if (activity.pinInput.text.length == 4) {
                    // The label is changed just before the screen finishes.
                    activity.infoLabel.setText(R.string.label_repeat_pin)
                    activity.pin = activity.pinInput.text.toString()
                    activity.savePin()
                } else {
                    EventLogger.logWrongPin()
                    activity.infoLabel.startAnimation(
                        AnimationUtils.shake(
                            activity
                        )
                    )
                }
            }
        }
    }
}
