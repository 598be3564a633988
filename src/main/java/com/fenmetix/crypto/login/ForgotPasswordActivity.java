/*
 * Asks the server to send a password-reset email for an entered address. The send action trims and
 * checks the input and shows a message for an empty or malformed address; only a well-formed
 * address reaches RequestManager. Success confirms with a message and closes the screen, while a
 * server error is shown and the screen stays open for another try.
 */
package com.fenmetix.crypto.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.Utils;

public class ForgotPasswordActivity extends BaseKtActivity implements View.OnClickListener {

    public static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    private EditText mEmailInput;
    private TextView mSendEmailLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();
        initListeners();
    }

    private void init() {
        mEmailInput = findViewById(R.id.input_email);
        mSendEmailLabel = findViewById(R.id.action_activity_forgot_password_send_email);
    }

    private void initListeners() {
        findViewById(R.id.action_activity_forgot_password_close).setOnClickListener(this);
        mSendEmailLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_activity_forgot_password_send_email:
                sendEmail();
                break;
            case R.id.action_activity_forgot_password_close:
                Utils.hideKeyboard(this, mSendEmailLabel);
                finish();
                break;
        }

    }

    private void sendEmail() {

        // Trimming means input of only spaces counts as missing, and surrounding spaces are not
        // sent.
        String userEmail = mEmailInput.getText().toString().trim();

        // Emptiness is tested first, so a blank field gets the missing-email message rather than
        // the invalid-email one.
        if (TextUtils.isEmpty(userEmail)) {

            Utils.showShortMessage(this,
                    getString(R.string.label_email_is_missing));

        } else if (Utils.isEmailValid(userEmail)) {
            resetUserPassword(userEmail);
        } else {

            Utils.showShortMessage(this,
                    getString(R.string.label_please_enter_valid_email));
        }
    }

    private void resetUserPassword(String email) {
        // The response body is not used; any successful response counts as sent.
        RequestManager.getInstance().resetPassword(email, new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                Utils.showShortMessage(ForgotPasswordActivity.this, R.string.label_check_email);
                // The keyboard is hidden before finishing, the same as in the close action.
                Utils.hideKeyboard(ForgotPasswordActivity.this, mSendEmailLabel);
                finish();
            }

            @Override
            public void onError(String error) {
                Utils.showServerError(ForgotPasswordActivity.this, error);
            }
        });

    }
}
