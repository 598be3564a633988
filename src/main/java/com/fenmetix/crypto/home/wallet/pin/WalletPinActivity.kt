package com.fenmetix.crypto.home.wallet.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.portfolio.R

/**
 * The wallet's PIN asked before a swap or approval (SwapWalletActivity's pin launchers): the title and description
 * (KEY_CONFIRM_PIN_TITLE / _DESCRIPTION; empty: the default ones). The PIN typed goes back as KEY_PIN; the backend
 * checks it. KEY_IS_FINGERPRINT_ENABLED is read but no fingerprint is offered here.
 */
class WalletPinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_pin)
        intent.getStringExtra("KEY_CONFIRM_PIN_TITLE")?.takeIf { it.isNotEmpty() }
            ?.let { findViewById<TextView>(R.id.label_title).text = it }
        intent.getStringExtra("KEY_CONFIRM_PIN_DESCRIPTION")?.takeIf { it.isNotEmpty() }
            ?.let { findViewById<TextView>(R.id.label_description).text = it }
        val input = findViewById<EditText>(R.id.input_pin)
        val error = findViewById<TextView>(R.id.label_error)
        findViewById<View>(R.id.action_confirm).setOnClickListener {
            val pin = input.text.toString()
            if (pin.length !in MIN_LENGTH..MAX_LENGTH || !pin.all { it.isDigit() }) {
                error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            setResult(RESULT_OK, Intent().putExtra("KEY_PIN", pin))
            finish()
        }
    }

    companion object {
        const val MIN_LENGTH = 4
        const val MAX_LENGTH = 6
    }
}
