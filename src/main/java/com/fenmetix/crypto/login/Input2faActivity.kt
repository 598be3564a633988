package com.fenmetix.crypto.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.alerts.volume.FieldTextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R

/**
 * Asks for the six-digit two-factor code after the first sign-in step; the code goes back to the
 * caller (LoginActivity / EmailLoginActivity), which checks it with the server.
 */
class Input2faActivity : AppCompatActivity() {

    private lateinit var codeInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_2fa)
        codeInput = findViewById(R.id.input_2fa_code)
        findViewById<android.view.View>(R.id.action_input_2fa_close).setOnClickListener { finish() }
        // The code is sent as soon as six characters are typed.
        codeInput.addTextChangedListener(FieldTextWatcher(this, 7))
    }

    fun verifyCode() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_KEY_2FA, codeInput.text.toString()))
        finish()
    }

    companion object {
        private const val EXTRA_KEY_2FA = "EXTRA_2FA"

        fun createIntent(context: Context): Intent = Intent(context, Input2faActivity::class.java)

        fun get2faFromData(data: Intent?): String? = data?.getStringExtra(EXTRA_KEY_2FA)
    }
}
